/*
 * Runs a WeChat OpenSDK sign-in: onCreate registers the SDK, shows the logo and wires the login,
 * user-agreement and privacy buttons. Tapping login is blocked until the consent checkbox is
 * ticked, then sends a SendAuth request. When the activity is later handed a new Intent with a
 * non-empty "code" extra, onNewIntent exchanges that code through ApiService.login. On success it
 * stores the returned session in SpManage, posts a LoginEvent and closes; on a failed result or
 * error it shows a dialog and stays open.
 */
package com.zalvirex.aivsr.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;

import com.zalvirex.aivsr.R;
import com.zalvirex.aivsr.databinding.ActivityLoginBinding;
import com.zalvirex.aivsr.http.ApiService;
import com.zalvirex.aivsr.http.NetworkClient;
import com.zalvirex.aivsr.ui.base.BaseActivity;
import com.zalvirex.aivsr.ui.event.LoginEvent;
import com.zalvirex.aivsr.ui.home.WebActivity;
import com.zalvirex.aivsr.util.SpManage;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class LoginActivity extends BaseActivity {
    private static final String TAG = LoginActivity.class.getCanonicalName();
    private ActivityLoginBinding binding;
    /**
     * Created and registered in onCreate, before any click can reach the sendReq call in the login
     * listener.
     */
    private IWXAPI api;
    /**
     * Last authorization code read in onNewIntent; each new Intent overwrites it, with null if the
     * extra is absent.
     */
    private String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView further down; requesting one
        // after content is set makes Android throw.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
        LoginModel loginModel =
                new ViewModelProvider(this).get(LoginModel.class);

        binding = ActivityLoginBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        Log.d(TAG, "onCreate: ");
        loginModel.loadProfileImage(this, binding.logo, R.drawable.ic_launcher);
        binding.titleBar.setOnBackClickListener(this::finish);
        binding.login.setOnClickListener(v -> {
            // Consent gate: with the checkbox unticked the request is never sent, and only a long
            // toast is shown.
            if(!binding.loginCkb.isChecked()){
                Toast.makeText(this, "请先阅读并同意《用户协议》和《隐私协议》", Toast.LENGTH_LONG).show();
                return;
            }
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            // The SDK hands this state value back with its response, so a receiver can match the
            // response to this request.
            req.state = "lubanlogin";
            api.sendReq(req);
        });

        binding.userDeal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebActivity.lunchProtocol(LoginActivity.this);
            }
        });

        binding.privacyDeal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebActivity.lunchPrivacy(LoginActivity.this);
            }
        });

    }

    @Override
    protected void onNewIntent(Intent i) {
        super.onNewIntent(i);
        Log.d(TAG, "onNewIntent: onNewIntent:" + i.getStringExtra("openId"));
        // Replaces the stored Intent so any later getIntent() call sees this one rather than the
        // Intent that first launched the activity.
        setIntent(i);
        code = i.getStringExtra("code");
        Log.d(TAG, "onNewIntent: code received:" + !TextUtils.isEmpty(code));
        // A null or empty code does nothing: no loading indicator and no request.
        if (!TextUtils.isEmpty(code)) {
            showLoading(getString(R.string.logining));
            subscribeRequest(NetworkClient.getClient().create(ApiService.class).login(code),
                    data -> {
                        hideLoading();
                        // Any non-zero resultCode counts as failure; the dialog text is the
                        // login_failed string directly followed by the server message.
                        if (data.resultCode != 0) {
                            showCommonDialog(String.format("%s%s", getString(R.string.login_failed),data.resultMessage));
                           return;
                        }
                        // The session is saved before the event is posted, so a subscriber that
                        // reads SpManage already finds the new session.
                        SpManage.getInstance().setSession(data.data);
                        Log.d(TAG, "onResponse: login succeeded");
                        EventBus.getDefault().post(new LoginEvent());
                        finish();
                    },throwable -> {
                        // On a network or parse error the activity stays open and shows the
                        // throwable's message.
                        hideProgressbar();
                        showCommonDialog(throwable.getMessage());
                    });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent i) {
        super.onActivityResult(requestCode, resultCode, i);
        // Only logs; no result from another activity is acted on here.
        Log.d(TAG, "onActivityResult: " + resultCode + "," + i);
    }
}
