/*
 * Offers account and app settings: contacting customer service, opening the system app-details
 * page, deleting the account and logging out. Account deletion and logout both end by clearing the
 * cached user and session in SpManage and finishing, so the previous screen sees a logged-out
 * state when it resumes. The stored configuration is read once in onCreate and used only to choose
 * the customer-service path. The logout button is shown only while a cached user exists.
 */
package com.zalvirex.aivsr.ui.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import com.zalvirex.aivsr.R;
import com.zalvirex.aivsr.databinding.ActivityMoreSettingBinding;
import com.zalvirex.aivsr.http.ApiService;
import com.zalvirex.aivsr.http.NetworkClient;
import com.zalvirex.aivsr.http.bean.Configration;
import com.zalvirex.aivsr.http.bean.UserInfo;
import com.zalvirex.aivsr.ui.base.BaseActivity;
import com.zalvirex.aivsr.ui.base.CommonDialog;
import com.zalvirex.aivsr.util.SpManage;
import com.zalvirex.aivsr.util.Utils;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class MoreSettingActivity extends BaseActivity {

    private static final String TAG = MoreSettingActivity.class.getName();

    private ActivityMoreSettingBinding binding;

    /**
     * Read once in onCreate, so a configuration saved while this screen is open is not seen until
     * the activity is recreated.
     */
    private Configration configInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        binding = ActivityMoreSettingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        configInfo = SpManage.getInstance().getConfigration();
        binding.titleBar.setOnBackClickListener(this::finish);
        binding.titleBar.setTitle("更多设置");

        binding.contactServer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IWXAPI wxApi = WXAPIFactory.createWXAPI(MoreSettingActivity.this, "WX_APP_ID_PLACEHOLDER", true);
                wxApi.registerApp("WX_APP_ID_PLACEHOLDER");
                // The same choice as on the home tab. The in-app service chat needs the config
                // flag set to 1 and a new enough WeChat; otherwise the account name is copied and
                // shown in a dialog.
                if (configInfo != null && configInfo.showIndexKeFu == 1 && wxApi.getWXAppSupportAPI() >= Build.SUPPORT_OPEN_CUSTOMER_SERVICE_CHAT) {
                    WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
                    req.corpId = "CORP_ID_PLACEHOLDER";
                    req.url = "https://work.weixin.qq.com/kfid/KFID_PLACEHOLDER";
                    wxApi.sendReq(req);
                } else {
                    Utils.copyToClipboard(MoreSettingActivity.this, "example_service");
                    showCommonDialog("已为你复制客服微信：example_service");
                }
            }
        });

        binding.btnSysSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starting the app-details settings page can throw if no activity handles it. The
                // exception is printed and the tap has no other effect.
                try {
                    Intent localIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    localIntent.setData(Uri.fromParts("package", getPackageName(), null));
                    startActivity(localIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        binding.btnUnregist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String session = SpManage.getInstance().getSession();
                // With no session there is no account to delete, so no dialog is shown and no
                // request is made.
                if (TextUtils.isEmpty(session)) {
                    showToast("账号未登录，无需注销");
                    return;
                }
                CommonDialog dialog = new CommonDialog(MoreSettingActivity.this);
                dialog.setTitle("注销账号确认");
                dialog.setContent("账号注销后所有数据清空，且同一个微信账号不支持重新注册，请慎重决定!");
                dialog.setNegativeClickLister("取消", null);
                // The request runs only after the user confirms; the negative button has no
                // listener.
                dialog.setPositiveClickLister(getString(R.string.conform), new CommonDialog.OnDialogClickListener() {
                    @Override
                    public void onClick(View v) {
                        showLoading("账号注销中...");
                        subscribeRequest(NetworkClient.getClient().create(ApiService.class).unregist(), resp -> {
                            hideLoading();
                            // Any response, whatever its result code, takes this path: the cached
                            // user and session are cleared, and dismissing the success dialog
                            // finishes the screen. On error only a toast is shown and the stored
                            // login stays.
                            SpManage.getInstance().setUserInfo(null);
                            SpManage.getInstance().setSession(null);
                            showCommonDialog("账号注销成功", new CommonDialog.OnDialogClickListener() {
                                @Override
                                public void onClick(View v) {
                                    finish();
                                }
                            }, false);
                        }, e -> {
                            hideLoading();
                            showToast(e.getMessage());
                        });
                    }
                });
                dialog.createShow();
            }
        });

        binding.btnLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Success and failure run the same steps, so the local login state is cleared and
                // the screen closes even when the server call fails.
                subscribeRequest(NetworkClient.getClient().create(ApiService.class).logout(), resp -> {
                    hideLoading();
                            SpManage.getInstance().setUserInfo(null);
                            SpManage.getInstance().setSession(null);
                            binding.btnLogout.setVisibility(View.GONE);
                            showToast("已退出登录");
                            finish();
                }, e -> {
                    hideLoading();
                    SpManage.getInstance().setUserInfo(null);
                    SpManage.getInstance().setSession(null);
                    binding.btnLogout.setVisibility(View.GONE);
                    showToast("已退出登录");
                    finish();
                });
            }
        });

        // Visibility is set once from the cached user, so a stored session without a cached user
        // still hides the button.
        UserInfo userInfo = SpManage.getInstance().getUserInfo();
        binding.btnLogout.setVisibility(userInfo != null ? View.VISIBLE : View.GONE);

    }
}
