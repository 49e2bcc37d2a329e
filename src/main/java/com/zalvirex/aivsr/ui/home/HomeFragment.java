/*
 * Drives the profile tab. It shows the cached user or a guest placeholder, refreshes the user from
 * the server on each resume when a session exists, and links to the settings, help, about and web
 * pages. configInfo and the user data are read from SpManage, which the logout and
 * account-deletion flows also write, so onResume reloads both before redrawing through initUi. The
 * video cache size is computed off the main thread when the view is created, and recomputed on the
 * main thread after the clear-cache button deletes all videos. binding is valid only between
 * onCreateView and onDestroyView.
 */
package com.zalvirex.aivsr.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.zalvirex.aivsr.R;
import com.zalvirex.aivsr.databinding.FragmentHomeBinding;
import com.zalvirex.aivsr.http.ApiService;
import com.zalvirex.aivsr.http.NetworkClient;
import com.zalvirex.aivsr.http.bean.Configration;
import com.zalvirex.aivsr.http.bean.UserInfo;
import com.zalvirex.aivsr.ui.base.BaseFragment;
import com.zalvirex.aivsr.ui.login.LoginActivity;
import com.zalvirex.aivsr.util.SpManage;
import com.zalvirex.aivsr.util.Utils;
import com.zalvirex.aivsr.util.VideoDownloader;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class HomeFragment extends BaseFragment {

    private static final String TAG = HomeFragment.class.getSimpleName();

    private FragmentHomeBinding binding;

    /**
     * Read in onCreateView and again on each onResume. It is null when nothing is stored, and then
     * the contact button always takes the clipboard path.
     */
    Configration configInfo = null;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        HomeViewModel homeViewModel =
                new ViewModelProvider(this).get(HomeViewModel.class);
        binding = FragmentHomeBinding.inflate(inflater, container, false);
        View root = binding.getRoot();
        configInfo = SpManage.getInstance().getConfigration();
        initUi();
        // Tapping the user area starts login only when the session or the cached user is missing;
        // a logged-in user's tap does nothing.
        binding.llyUserInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String session = SpManage.getInstance().getSession();
                UserInfo userInfo = SpManage.getInstance().getUserInfo();
                if (TextUtils.isEmpty(session) || userInfo == null) {
                    startActivity(new Intent(getActivity(),LoginActivity.class));
                }

            }
        });
        binding.contactServer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The API object is created and registered on every tap, so the support-level
                // check below reads the WeChat app installed at that moment.
                IWXAPI wxApi = WXAPIFactory.createWXAPI(getActivity(), "WX_APP_ID_PLACEHOLDER", true);
                wxApi.registerApp("WX_APP_ID_PLACEHOLDER");
                // The in-app customer-service chat opens only when the config enables it
                // (showIndexKeFu == 1) and the installed WeChat reports a support level of at
                // least SUPPORT_OPEN_CUSTOMER_SERVICE_CHAT. A null config, any other flag value or
                // an older app falls back to copying the account name to the clipboard.
                if (configInfo != null && configInfo.showIndexKeFu == 1 && wxApi.getWXAppSupportAPI() >= Build.SUPPORT_OPEN_CUSTOMER_SERVICE_CHAT) {
                    WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
                    req.corpId = "CORP_ID_PLACEHOLDER";
                    req.url = "https://work.weixin.qq.com/kfid/KFID_PLACEHOLDER";
                    wxApi.sendReq(req);
                } else {
                    Utils.copyToClipboard(getActivity(), "example_service");
                    showCommonDialog("已为你复制客服微信：example_service");
                }
            }
        });
        // This and the next three buttons each open WebActivity on a fixed page through one of its
        // static helpers.
        binding.btnProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebActivity.lunchProtocol(getActivity());
            }
        });

        binding.btnPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebActivity.lunchPrivacy(getActivity());
            }
        });

        binding.btnUserInfoCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebActivity.lunchUserInfos(getActivity());
            }
        });

        binding.btnSdkList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebActivity.lunchThirdShareSdk(getActivity());
            }
        });

        binding.btnAboutUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), AboutActivity.class));
            }
        });
        binding.btnUserHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), HelpActivity.class));
            }
        });
        binding.btnClearCache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Runs on the main thread, unlike the initial size calculation below. The label is
                // recomputed after deletion so it shows what remains.
                VideoDownloader.deleteAllVideo(getContext());
                String cacheText = VideoDownloader.calculateVideoCache(getContext());
                binding.cache.setText(cacheText);
                showToast("缓存清理完成");
            }
        });
        // Computes the cache size on an IO thread and posts the text to the main thread. The
        // emitter sends exactly one value and then completes.
        Observable.create(emitter -> {
            String size = VideoDownloader.calculateVideoCache(getContext());
            emitter.onNext(size);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
            // 在这里处理数据，这里是主线程
            binding.cache.setText(result.toString());
        }, error -> {
            // 在这里处理错误
            System.err.println("Error: " + error);
        }, () -> {
            // 在Observable发射完所有数据后执行
            System.out.println("Operation completed");
        });
        binding.btnMoreSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), MoreSettingActivity.class));
            }
        });
        return root;
    }


    /**
     * Fills the header from the cached user, or from guest placeholders when none is cached. The
     * earlier Glide request on the avatar view is cleared first, so a late load from a previous
     * call cannot overwrite the new image. Both branches crop the image to a circle.
     */
    private void initUi() {
        UserInfo userInfo = SpManage.getInstance().getUserInfo();
        if (userInfo == null) {
            // 清除原有图像
            Glide.with(getContext()).clear(binding.imageHead);
            RequestOptions options = new RequestOptions().transform(new CircleCrop());
            Glide.with(getContext()).load(R.drawable.icon_user).apply(options).into(binding.imageHead);
            binding.nickName.setText("游客(未登录)");
            binding.userNo.setText("用户id");
            return;
        }
        // 清除原有图像
        Glide.with(getContext()).clear(binding.imageHead);
        RequestOptions options = new RequestOptions().transform(new CircleCrop());
        Glide.with(getContext()).load(userInfo.avatarUrl).apply(options).into(binding.imageHead);
        binding.nickName.setText(userInfo.nickName);
        binding.userNo.setText(userInfo.userNO);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume: ");
        configInfo = SpManage.getInstance().getConfigration();
        if (!TextUtils.isEmpty(SpManage.getInstance().getSession())) {
            subscribeRequest(NetworkClient.getClient().create(ApiService.class).getUserInfo(), resp -> {
                hideLoading();
                if (resp.resultCode != 0) {
                    // The format adds no separator: a failure string "F" and a message "M" give
                    // the toast "FM".
                    showToast(String.format("%s%s", getString(R.string.opration_failed), resp.resultMessage));
                } else {
                    SpManage.getInstance().setUserInfo(resp.data);
                    initUi();
                }

            }, e -> {
                hideProgressbar();
                showCommonDialog(e.getMessage());
            });
        } else {
            initUi();
        }
        // Reapplied on each resume to set dark status-bar text and a transparent navigation bar
        // for this fragment.
        ImmersionBar.with(this).statusBarDarkFont(true).transparentNavigationBar().init();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.d(TAG, "onHiddenChanged: " + hidden);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so the fragment holds no views once they are destroyed; no binding access may
        // follow this point.
        binding = null;
    }

}
