/*
 * Drives LoginActivity's WeChat sign-in under Robolectric, from the profile tab of MainActivity,
 * past the agreement checkbox and WeChat's reply, to a stored session and the user's number on
 * screen. weChatAnswer builds WeChat's SendAuth reply as an intent to WXEntryActivity. answer runs
 * that activity and passes whatever it starts on to the login screen as a new intent. The other
 * tests send codes straight to LoginActivity: a blank one that fails, and two whose replies are
 * held back until the screen is destroyed.
 */
package com.zalvirex.aivsr.ui.login;

import static com.zalvirex.aivsr.AppTestSupport.awaitDialog;
import static com.zalvirex.aivsr.AppTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.TextView;


import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.zalvirex.aivsr.AppTestSupport;
import com.zalvirex.aivsr.MainActivity;
import com.zalvirex.aivsr.R;
import com.zalvirex.aivsr.util.SpManage;
import com.zalvirex.aivsr.wxapi.WXEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * The Robolectric application, used for the package name, intents and string resources.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each test starts from what AppTestSupport.server and
        // freshStorage set up; the null-session checks rely on no earlier sign-in being kept.
        AppTestSupport.server();
        AppTestSupport.freshStorage();
        app = RuntimeEnvironment.getApplication();
    }

    /** Plays WeChat's part: its answer to SendAuth, sent to the app's entry activity as WeChat sends it. */
    private Intent weChatAnswer(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        // The tests vary only these two fields: ERR_OK with a code for a sign-in, and
        // ERR_USER_CANCEL with null for a cancel.
        resp.errCode = errCode;
        resp.code = code;
        MMessageActV2.Args args = new MMessageActV2.Args();
        // MMessageActV2.send builds its intent from these, so the reply is addressed to
        // WXEntryActivity in this app's own package.
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        args.content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        args.bundle = new Bundle();
        // Writes errCode and code into the bundle that WXEntryActivity reads the reply back from.
        resp.toBundle(args.bundle);
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        // Robolectric records the start instead of launching it, so the next started activity is
        // the intent WeChat would deliver.
        MMessageActV2.send(app, args);
        return shadowOf(app).getNextStartedActivity();
    }

    /** Hands WeChat's answer to WXEntryActivity and the login screen the intent it starts. */
    private void answer(ActivityController<LoginActivity> login, int errCode, String code) {
        // setup() takes the entry activity through create, start and resume, where it handles the
        // reply.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, weChatAnswer(errCode, code)).setup().get();
        // Every reply, success or cancel alike, must close the entry activity.
        assertTrue(entry.isFinishing());
        Intent next = shadowOf(entry).getNextStartedActivity();
        // When the entry activity starts nothing, next is null and the login screen is left as it
        // is.
        if (next != null) login.newIntent(next);
    }

    @Test
    public void profileOpensLoginAndTheHandedBackCodeSignsIn() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_notifications);
        // The profile views may not exist until the selected tab has been built, so the looper is
        // idled until the view is found.
        idleUntil(() -> main.findViewById(R.id.lly_user_info) != null);
        main.findViewById(R.id.lly_user_info).performClick();
        // With fresh storage nobody is signed in, so tapping the user area must open
        // LoginActivity.
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), open.getComponent().getClassName());

        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class, open).setup();
        // Each agreement link opens a page whose address travels in the url extra.
        login.get().findViewById(R.id.user_deal).performClick();
        assertEquals("https://app.example/protocol.htm", shadowOf(login.get()).getNextStartedActivity().getStringExtra("url"));
        login.get().findViewById(R.id.privacy_deal).performClick();
        assertEquals("https://app.example/privacy.htm", shadowOf(login.get()).getNextStartedActivity().getStringExtra("url"));
        login.get().findViewById(R.id.login).performClick();
        // Before the box is ticked, tapping login only shows a toast asking the user to read and
        // accept both agreements.
        assertEquals("请先阅读并同意《用户协议》和《隐私协议》", ShadowToast.getTextOfLatestToast());
        ((CheckBox) login.get().findViewById(R.id.login_ckb)).setChecked(true);
        login.get().findViewById(R.id.login).performClick();

        // WeChat accepts and hands back a code, which the login screen exchanges with the server
        // for a session.
        answer(login, SendAuth.Resp.ErrCode.ERR_OK, "wx-code-1");
        // Sign-in finishes asynchronously, so the looper is idled until the screen closes itself.
        idleUntil(() -> login.get().isFinishing());
        String session = SpManage.getInstance().getSession();
        assertFalse(session == null || session.isEmpty());

        // A new MainActivity must pick up the stored session on its own.
        ActivityController<MainActivity> again = Robolectric.buildActivity(MainActivity.class).setup();
        ((BottomNavigationView) again.get().findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_notifications);
        idleUntil(() -> SpManage.getInstance().getUserInfo() != null);
        TextView userNo = again.get().findViewById(R.id.user_no);
        // The number shown on the profile must match the stored user info.
        idleUntil(() -> userNo.getText().toString().equals(SpManage.getInstance().getUserInfo().userNO));
    }

    @Test
    public void refusedCodeShowsTheFailureAndCancelIsTold() throws Exception {
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        // A blank code of one space: sign-in fails with the login_failed dialog, the screen stays
        // open and no session is kept.
        login.newIntent(new Intent(app, LoginActivity.class).putExtra("code", " "));
        assertTrue(awaitDialog(app.getString(R.string.login_failed)).isShowing());
        assertFalse(login.get().isFinishing());
        assertNull(SpManage.getInstance().getSession());

        // A cancel carries no code and is reported by the errcode_cancel toast.
        answer(login, SendAuth.Resp.ErrCode.ERR_USER_CANCEL, null);
        assertEquals(app.getString(R.string.errcode_cancel), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signInsStillPendingWhenTheScreenClosesSignNobodyIn() throws Exception {
        // Holds every server reply until released, so both sign-ins are still pending when the
        // screen goes.
        CountDownLatch answer = new CountDownLatch(1);
        MockWebServer web = new MockWebServer();
        web.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                answer.await();
                return new MockResponse().setBody("{\"resultCode\":0,\"data\":\"late-session\"}");
            }
        });
        AppTestSupport.pointAt(web.url("/").toString());
        try {
            ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
            // Two codes in a row start two sign-ins at once, both waiting on the latch.
            login.newIntent(new Intent(app, LoginActivity.class).putExtra("code", "first"));
            login.newIntent(new Intent(app, LoginActivity.class).putExtra("code", "second"));
            // Both requests must reach the server before destroy; otherwise one could start after
            // the screen is gone.
            idleUntil(() -> web.getRequestCount() == 2);
            login.destroy();
            answer.countDown();
            // Lets the late replies' callbacks run before the check; neither may store its
            // session.
            AppTestSupport.settle();
            assertNull(SpManage.getInstance().getSession());
        } finally {
            // Releases the server thread even when an assertion failed, so shutdown does not wait
            // on it; a countDown at zero has no effect.
            answer.countDown();
            AppTestSupport.pointAt(null);
            web.shutdown();
        }
    }
}
