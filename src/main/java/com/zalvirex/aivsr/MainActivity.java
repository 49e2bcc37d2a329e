/*
 * Sets up the bottom-navigation screen and, each time the activity is created, runs two
 * independent startup flows: an asynchronous version check that can offer an APK download and
 * installer launch, and a one-time privacy consent dialog. The update path runs from the version
 * request through CommonDialog to FileDownloader. Its Observable sends percentage progress to a
 * progress text and, on completion, hands the saved file to the system installer. The preference
 * and network singletons are initialised at the top of onCreate, before any code here reads them.
 */
package com.zalvirex.aivsr;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.NavigationUI;

import com.zalvirex.aivsr.databinding.ActivityMainBinding;
import com.zalvirex.aivsr.http.ApiService;
import com.zalvirex.aivsr.http.NetworkClient;
import com.zalvirex.aivsr.http.bean.VersionInfo;
import com.zalvirex.aivsr.ui.base.BaseActivity;
import com.zalvirex.aivsr.ui.base.CommonDialog;
import com.zalvirex.aivsr.ui.home.WebActivity;
import com.zalvirex.aivsr.util.SpManage;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.bugly.crashreport.CrashReport;

import io.reactivex.rxjava3.core.Observable;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class MainActivity extends BaseActivity{

    private final static String TAG = MainActivity.class.getSimpleName();
    private ActivityMainBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both singletons must be initialised before SpManage.getInstance() and
        // NetworkClient.getClient() are called further down.
        SpManage.init(this);
        NetworkClient.init(this);

        // The layout must be set as content before the nav host fragment can be found by
        // Navigation.findNavController.
        binding = ActivityMainBinding.inflate(getLayoutInflater());
        View view = binding.getRoot();
        setContentView(view);
        // The crash reporter is initialised before user data is attached to it. The stored user
        // info is read three times, so it is expected to stay the same during this block.
        CrashReport.initCrashReport(getApplicationContext());
        if(SpManage.getInstance().getUserInfo()!=null){
            CrashReport.putUserData(getApplicationContext(), "userNo",SpManage.getInstance().getUserInfo().userNO);
            CrashReport.setUserId(getApplicationContext(),SpManage.getInstance().getUserInfo().userNO);
        }
        ImmersionBar.with(this) .statusBarDarkFont(false)
                .transparentNavigationBar().init();
        BottomNavigationView navView = findViewById(R.id.nav_view);

        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment_activity_main);
        NavigationUI.setupWithNavController(binding.navView, navController);

        // The callback runs later, so the privacy dialog below may already be showing when an
        // update dialog appears.
        subscribeRequest(NetworkClient.getClient().create(ApiService.class).version(),
                resp -> {
            hideLoading();
            if(resp.resultCode==0){
                VersionInfo versionInfo = resp.data;
                // The update dialog is offered only for a strictly newer build. With VERSION_CODE
                // 4, a server versioncode of 5 shows it, while 4 or null data does nothing.
                if(versionInfo!=null&&versionInfo.versioncode>BuildConfig.VERSION_CODE){
                    CommonDialog commonDialog = new CommonDialog(this)
                            .setTitle(getString(R.string.update))
                            .setContent(versionInfo.updateinfo);
                    commonDialog.setPositiveClickLister(getString(R.string.conform), v->{
                        TextView textView = showProgress(getString(R.string.doanloading));
                        // The file name is derived from the URL's MD5, so downloading the same URL
                        // again writes to the same path and replaces the earlier file.
                        File file = new File(getExternalFilesDir(null), com.zalvirex.aivsr.util.MD5Util.md5(versionInfo.url) + ".apk");
                        FileDownloader fileDownloader = new FileDownloader();
                        Observable<Integer> download = fileDownloader.downloadFile(versionInfo.url,file.getAbsolutePath());
                        // Each emitted percentage rewrites the progress text. Both the error and
                        // completion paths dismiss the progress bar before doing anything else.
                        subscribeRequest(download,progress->textView.setText(getString(R.string.downloading_p,progress)),error->{
                            hideProgressbar();
                            showCommonDialog(getString(R.string.download_failed)+error.getMessage());
                        },()->{
                            hideProgressbar();
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            // The authority string must match the FileProvider declared in the
                            // manifest. The read-grant flag lets the installer open the content
                            // URI.
                            intent.setDataAndType(FileProvider.getUriForFile(this,"com.zalvirex.aivsr.fileprovider",file),"application/vnd.android.package-archive");
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        });
                    });
                    commonDialog.setNegativeClickLister(getString(R.string.cancel),new CommonDialog.OnDialogClickListener(){
                        @Override
                        public void onClick(View v) {
                            if(versionInfo.forceUpdate==1){
                                finish();
                            }
                        }
                    });
                    commonDialog.setCancelAble(versionInfo.forceUpdate!=1).createShow();
                }

            }else{
                Log.d(TAG, "onResponse: "+resp);
            }
        },error-> hideProgressbar());
        // The flag is only set by the agree button, so the dialog returns on every launch until
        // the user accepts.
        if(!SpManage.getInstance().isPrivacyDealOk()){
            CommonDialog commonDialog = new CommonDialog(this);
            commonDialog.setTitle("温馨提示");
            SpannableString spannableString = new SpannableString("　　欢迎来到鲁班去字幕!\n" +
                    "　　我们深知个人信息对你的重要性也感谢你对我们的信任。\n" +
                    "　　为了更好地保护你的权益，同时遵守相关监管的要求，我们将通过《鲁班去字幕隐私权政策》向你说明我们会如何收集、存储、保护、使用及对外提供你的信息，并说明你享有的权利。\n" +
                    "　　更多详情，敬请查阅《鲁班去字幕隐私权政策》全文。");
            // Both clickable ranges span 12 characters at fixed offsets into the text above. Any
            // change to the wording shifts these offsets and they must be recomputed.
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    WebActivity.lunchPrivacy(MainActivity.this);
                }
            }, 72, 84, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    WebActivity.lunchPrivacy(MainActivity.this);
                }
            }, 136, 148, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            commonDialog.tvContent.setText(spannableString);
            // Without LinkMovementMethod, the ClickableSpans would not receive taps.
            commonDialog.tvContent.setMovementMethod(LinkMovementMethod.getInstance());
            commonDialog.tvContent.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
            commonDialog.tvContent.setTextColor(getColor(R.color.c2));
            // The dialog cannot be dismissed, so the user must choose between agreeing and
            // leaving.
            commonDialog.setCancelAble(false);
            commonDialog.setPositiveClickLister("同意", new CommonDialog.OnDialogClickListener() {
                @Override
                public void onClick(View v) {
                    SpManage.getInstance().setPrivacyDealOk();
                }
            });
            commonDialog.setNegativeClickLister("拒绝", new CommonDialog.OnDialogClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            commonDialog.createShow();
        }
    }

    /**
     * Each FileDownloader creates its own OkHttpClient. The update button creates a new downloader
     * on every press.
     */
    class FileDownloader {
        private OkHttpClient client = new OkHttpClient();
        /**
         * 下载文件并保存到本地
         */
        public Observable<Integer> downloadFile(String url, String filePath) {
            // The request runs when the Observable is subscribed, on whatever thread subscribes,
            // because execute() blocks until the response arrives.
            return Observable.create(emitter -> {
                Request request = new Request.Builder()
                        .url(url)
                        .build();
                // try-with-resources closes the response even when an exception ends the download.
                try (Response response = client.newCall(request).execute()) {
                    if (response.isSuccessful()) {
                        // contentLength comes from the response headers. It is checked inside the
                        // loop, so progress is only reported when it is positive.
                        long contentLength = response.body().contentLength();
                        try (InputStream input = new BufferedInputStream(response.body().byteStream());
                             FileOutputStream output = new FileOutputStream(filePath)) {
                            byte[] tmp = new byte[1024];
                            int len;
                            long total = 0;
                            while ((len = input.read(tmp)) != -1) {
                                output.write(tmp, 0, len);
                                total += len;
                                // Without a length (-1, chunked) or with 0 there is no percentage to show.
                                if (contentLength > 0) {
                                    // The arithmetic is done in long so it cannot overflow on
                                    // large files. For example, 512 bytes of 2048 gives 25.
                                    int progress = (int) (total * 100 / contentLength);
                                    emitter.onNext(progress);
                                }
                            }
                            // Completion is signalled only after the whole body has been read. The
                            // streams close after this call.
                            emitter.onComplete();
                        }
                    }else{
                        // A non-2xx status reaches the same error callback as network and I/O
                        // exceptions.
                        emitter.onError(new Exception("Failed to download file"));
                    }
                }catch (Exception e){
                    emitter.onError(e);
                }

            });
        }
    }
}
