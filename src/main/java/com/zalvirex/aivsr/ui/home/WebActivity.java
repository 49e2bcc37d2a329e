/*
 * Hosts a WebView that loads the address passed in the "url" extra, with JavaScript, DOM storage
 * and database storage enabled. The static launch helpers are the entry points used elsewhere;
 * each puts its address in that extra and starts this activity from the given Activity. Page loads
 * are logged and the title bar takes each finished page's title. The back action first walks the
 * WebView history before closing.
 */
package com.zalvirex.aivsr.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalvirex.aivsr.databinding.ActivityWebViewBinding;
import com.zalvirex.aivsr.ui.base.BaseActivity;

public class WebActivity extends BaseActivity {
    private static final String TAG = WebActivity.class.getSimpleName();

    private ActivityWebViewBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        binding = ActivityWebViewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        Intent intent = getIntent();
        // Null when the extra is missing; the value is passed to loadUrl unchanged.
        String url = intent.getStringExtra("url");
        binding.titleBar.setOnBackClickListener(this::finish);
        WebSettings webSettings = binding.webview.getSettings();
        // 启用JavaScript
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // 设置WebViewClient，以确保链接在WebView内部打开而不是外部浏览器
        binding.webview.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Log.d(TAG, "onPageStarted: " + url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.d(TAG, "onPageFinished: " + url);
                // The title follows the last page that finished loading, so navigation inside the
                // WebView updates it as well.
                binding.titleBar.setTitle(view.getTitle());
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                Log.d(TAG, "onReceivedError: " + error);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                Log.d(TAG, "onReceivedHttpError: " + errorResponse.getStatusCode());
            }
        });
        // The cache, including disk files since the argument is true, is cleared before the first
        // load so pages are fetched again. Clearing history here leaves canGoBack false until the
        // user navigates.
        binding.webview.clearCache(true);
        binding.webview.clearHistory();
        // 加载网页URL
        binding.webview.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // Steps back one page while the WebView history allows it. Back closes the activity only
        // from the first page.
        if (binding.webview.canGoBack()) {
            binding.webview.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Shared by the four fixed-page helpers below. The "url" key must match the one onCreate
     * reads.
     */
    public static void lunch(Activity activity, String url) {
        Intent intent = new Intent(activity,WebActivity.class);
        intent.putExtra("url",url);
        activity.startActivity(intent);
    }

    public static void lunchPrivacy(Activity activity) {
        lunch(activity,"https://app.example/privacy.htm");
    }

    public static void lunchProtocol(Activity activity) {
        lunch(activity,"https://app.example/protocol.htm");
    }

    public static void lunchUserInfos(Activity activity) {
        lunch(activity,"https://app.example/userInfos.htm");
    }

    public static void lunchThirdShareSdk(Activity activity) {
        lunch(activity,"https://app.example/thirdShareSdk.htm");
    }


}
