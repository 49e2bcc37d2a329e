/*
 * Hosts the video-selection screen. onCreateView binds ViewModel LiveData to the header text and
 * notice views, gets the configuration, and wires two buttons. The configuration comes from the
 * ViewModel when present; otherwise the cached copy from SpManage is used and a fresh copy is
 * requested. The select button checks or requests video read permission, then opens
 * PictureSelector for a single video. A video within the duration, size and resolution limits is
 * passed to RemoveSubtitleActivity. The history button opens the login screen when no session is
 * stored, otherwise the history screen. The fragment registers with EventBus when its view is
 * created and unregisters when the view is destroyed.
 */
package com.zalvirex.aivsr.ui.qzm;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.zalvirex.aivsr.R;
import com.zalvirex.aivsr.databinding.FragmentQzmBinding;
import com.zalvirex.aivsr.http.ApiService;
import com.zalvirex.aivsr.http.NetworkClient;
import com.zalvirex.aivsr.http.bean.Configration;
import com.zalvirex.aivsr.ui.base.BaseFragment;
import com.zalvirex.aivsr.ui.base.CommonDialog;
import com.zalvirex.aivsr.ui.event.LoginEvent;
import com.zalvirex.aivsr.ui.history.RemoveHistoryActivity;
import com.zalvirex.aivsr.ui.login.LoginActivity;
import com.zalvirex.aivsr.util.FragmentPermissionUtils;
import com.zalvirex.aivsr.util.GlideEngine;
import com.zalvirex.aivsr.util.SpManage;
import com.google.gson.Gson;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.permissions.PermissionChecker;
import com.luck.picture.lib.permissions.PermissionUtil;
import com.luck.picture.lib.style.PictureSelectorStyle;
import com.luck.picture.lib.utils.SdkVersionUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class QzmFragment extends BaseFragment {

    private FragmentQzmBinding binding;
    private QzmViewModel qzmViewModel;
    private static final int REQUEST_VIDEO_PICK = 100;
    private FragmentPermissionUtils permissionUtils;
    /**
     * Current configuration used by initUi; may be null when neither the ViewModel nor SpManage
     * holds one.
     */
    private Configration configuration = null;
    private static final String TAG = QzmFragment.class.getCanonicalName();

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        qzmViewModel =
                new ViewModelProvider(this).get(QzmViewModel.class);

        binding = FragmentQzmBinding.inflate(inflater, container, false);
        View root = binding.getRoot();
        // Registration is paired with the unregister in onDestroyView, so it happens once per view
        // lifetime.
        EventBus.getDefault().register(this);
        Log.d(TAG, "onCreateView: ...............................");

        final TextView textView = binding.textHome;
        qzmViewModel.getText().observe(getViewLifecycleOwner(), textView::setText);

        qzmViewModel.getNotice().observe(getViewLifecycleOwner(),binding.notice::setText);

        // The notice's visibility is driven by the ViewModel, independently of its text.
        qzmViewModel.showNotice().observe(getViewLifecycleOwner(),binding.notice::setVisibility);
        binding.selectVideoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only when read access to videos is missing is permission requested; otherwise
                // the picker opens directly.
                if (!PermissionChecker.isCheckReadStorage(SelectMimeType.ofVideo(),
                        getContext())) {
                    addTextViewToDecorView(getString(R.string.permission_storage_tip));
                    String permition = Manifest.permission.READ_EXTERNAL_STORAGE;
                    // From Android 13 (Tiramisu), video read access is granted through
                    // READ_MEDIA_VIDEO rather than READ_EXTERNAL_STORAGE.
                    if (SdkVersionUtils.isTIRAMISU()) {
                        permition = Manifest.permission.READ_MEDIA_VIDEO;
                    }
                    // The callback is set before the request below, so the result is delivered to
                    // this click's handlers.
                    permissionUtils.setPermissionCallback(new FragmentPermissionUtils.PermissionCallback() {
                        @Override
                        public void onPermissionGranted() {
                            hidePermissionTip();
                            chooseVideo();
                        }

                        @Override
                        public void onPermissionDenied(List<String> deniedPermissions) {
                            //手动开启权限弹窗
                            new CommonDialog(getActivity()).setCancelAble(true)
                                    .setContent(getString(R.string.permission_manual_open))
                                    .setNegativeClickLister(getString(R.string.cancel), null)
                                    .setPositiveClickLister(getString(R.string.go_open), new CommonDialog.OnDialogClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // Hands off to PermissionUtil.goIntentSetting with
                                            // request code 0 so the user can grant the permission
                                            // by hand.
                                            PermissionUtil.goIntentSetting(QzmFragment.this, 0);
                                        }
                                    }).setOnDismiss(new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                            hidePermissionTip();
                                        }
                                    }).createShow();
                        }
                    });
                    // 添加权限
                    permissionUtils.addPermission(permition);
                    // The outcome arrives through onRequestPermissionsResult, which forwards it to
                    // permissionUtils and so to the callback above.
                    permissionUtils.requestPermissions();
                } else {
                    chooseVideo();
                }
            }
        });

        //跳转去除历史记录页面页面
        binding.histroy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No stored session means the user is sent to log in first.
                if (TextUtils.isEmpty(SpManage.getInstance().getSession())) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    startActivity(new Intent(getContext(), RemoveHistoryActivity.class));
                }
            }
        });

        // A configuration kept in the ViewModel is reused, with no request, as long as the
        // ViewModel lives; only the first view creation fetches it.
        if (qzmViewModel.getConfiguration() == null) {
            Log.d(TAG, "onCreateView: qzmViewModel.getConfiguration() 不存在，初始化-》请求接口");
            // The cached copy is shown at once by the initUi call below, until the response
            // replaces it.
            configuration = SpManage.getInstance().getConfigration();
            subscribeRequest(NetworkClient.getClient().create(ApiService.class).getWXConfigration(),
                    resp -> {
                        hideLoading();
                        if (resp.resultCode != 0) {
                            // On a non-zero resultCode only a toast is shown, and the cached
                            // configuration stays in use.
                            showToast(String.format("%s%s", getString(R.string.opration_failed), resp.resultMessage));
                        }else{
                            configuration = resp.data;
                            // A successful response updates the field, the ViewModel and the
                            // SpManage cache, then runs initUi again with the new values.
                            qzmViewModel.setConfiguration(this.configuration);
                            SpManage.getInstance().setConfigration(resp.data);
                            initUi();
                        }
                    }, throwable -> {
                        hideProgressbar();
                        showCommonDialog(throwable.getMessage());
                    });
        } else {
            configuration = qzmViewModel.getConfiguration();
            Log.d(TAG, "onCreateView: qzmViewModel.getConfiguration() 存在，不去请求接口了");
        }
        // Runs on both paths, with either the ViewModel copy or the cached copy, which may be
        // null.
        initUi();
        // Created here and used only when a button is clicked, which happens after onCreateView
        // has returned.
        permissionUtils = new FragmentPermissionUtils(this);
        return root;
    }

    private void initUi() {
        // Without a configuration the notice and text LiveData keep their previous values.
        if(configuration != null){
            qzmViewModel.setNotice(configuration.supportPlat);
            qzmViewModel.setText(configuration.noticeTips);
        }
        // A fixed default image URL, replaced by miniPragUrl when the configuration has a
        // non-empty one.
        String url = "https://storage.example/qzm_show_demo.jpg";
        if(configuration !=null && !TextUtils.isEmpty(configuration.miniPragUrl))
            url = configuration.miniPragUrl;
        qzmViewModel.loadProfileImage(getContext(),binding.ivProfilePicture,url);
    }

    private void chooseVideo() {

        // Single selection with direct return: picking one video returns at once, with no camera
        // entry and no preview.
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofVideo())
                .setImageEngine(GlideEngine.createGlideEngine())
                .setSelectorUIStyle(new PictureSelectorStyle())
                .setMaxSelectNum(1)
                .isDisplayCamera(false)
                .isPreviewVideo(false)
                .setSelectionMode(SelectModeConfig.SINGLE)
                .isDirectReturnSingle(true)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {

                        Log.d(TAG, "onResult: " + new Gson().toJson(result));
                        if (result != null && !result.isEmpty()) {
                            LocalMedia media = result.get(0);
                            // Duration is divided by 1000 with integer division, so with
                            // milliseconds 180,999 gives 180 and passes while 181,000 gives 181
                            // and is rejected.
                            if (media.getDuration() / 1000 > 180) {
                                showCommonDialog("请选择3分钟以内的视频");
                                return;
                            }
                            // The limit is 300 * 1024 * 1024 = 314,572,800 bytes.
                            if (media.getSize() > 300 * 1024 * 1024) {
                                showCommonDialog("请选择300M以内的视频");
                                return;
                            }
                            // The check is on total pixels, 1080 * 1920 = 2,073,600, so
                            // orientation does not matter: 1920 by 1080 passes, and so does 1440
                            // by 1440.
                            if (media.getWidth() * media.getHeight() > 1080 * 1920) {
                                showCommonDialog("请选择1080*1920分辨率内的视频");
                                return;
                            }
                            Intent i = new Intent(getActivity(), RemoveSubtitleActivity.class);
                            // The whole result list, which holds one item here, is passed under
                            // "videoList".
                            i.putParcelableArrayListExtra("videoList", result);
                            startActivity(i);
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }





    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so the PermissionCallback set in the click handler gets called.
        permissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
        // Unregistering when the view is destroyed matches the registration made in onCreateView.
        EventBus.getDefault().unregister(this);
        Log.d(TAG, "onDestroyView: ...............................");
    }

    @Subscribe
    public void onMessageEvent(LoginEvent event) {
    }
}
