/*
 * Tests the profile tab and the screens reached from it (more settings, help, about and the web
 * page) against the test API server, with storage cleared before each test. Signed-in cases call
 * signIn with a fixed name. Error cases point the app at a MockWebServer and call pointAt(null) in
 * finally before shutting it down. One test holds the user-info answers behind a latch until the
 * profile tab has been left, then requires that RxJava reports no errors.
 */
package com.zalvirex.aivsr.ui.home;

import static com.zalvirex.aivsr.AppTestSupport.awaitDialog;
import static com.zalvirex.aivsr.AppTestSupport.idleUntil;
import static com.zalvirex.aivsr.AppTestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zalvirex.aivsr.AppTestSupport;
import com.zalvirex.aivsr.MainActivity;
import com.zalvirex.aivsr.R;
import com.zalvirex.aivsr.http.bean.UserInfo;
import com.zalvirex.aivsr.util.SpManage;
import com.zalvirex.aivsr.util.VideoDownloader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class ProfileScreensTest {
    @Before
    public void setUp() throws Exception {
        AppTestSupport.server();
        AppTestSupport.freshStorage();
    }

    /**
     * Reads a view's text by id. A missing view gives NullPointerException, and a view that is not
     * a TextView gives ClassCastException.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Reads the first item of the primary clip as text. It fails with NullPointerException when
     * nothing has been copied.
     */
    private static String clipboard(Context context) {
        return ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void profileShowsTheSignedInUserCopiesTheServiceAccountAndClearsTheCache() throws Exception {
        signIn("profile-user");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 2048 bytes at the path VideoDownloader uses for that URL, which is why the cache size
        // reads 2.00 KB.
        File cached = VideoDownloader.getVideoPath(main, "http://video/one.mp4");
        Files.write(cached.toPath(), new byte[2048]);
        cached.setLastModified(System.currentTimeMillis() - 60000);
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_notifications);
        // The test waits until nick_name exists and matches the stored user's nick name, because
        // the profile view and the user data may both arrive after the tab switch.
        idleUntil(() -> SpManage.getInstance().getUserInfo() != null && main.findViewById(R.id.nick_name) != null
                && text(main, R.id.nick_name).equals(SpManage.getInstance().getUserInfo().nickName));
        assertEquals(SpManage.getInstance().getUserInfo().userNO, text(main, R.id.user_no));
        idleUntil(() -> text(main, R.id.cache).equals("2.00 KB"));

        main.findViewById(R.id.contact_server).performClick();
        // The service account is copied to the clipboard and also shown in a dialog.
        assertEquals("example_service", clipboard(main));
        assertNotNull(awaitDialog("example_service"));

        main.findViewById(R.id.btn_clear_cache).performClick();
        // Clearing the cache updates the size label at once, with no wait.
        assertEquals("0.00 B", text(main, R.id.cache));
        assertEquals("缓存清理完成", ShadowToast.getTextOfLatestToast());

        main.findViewById(R.id.btn_privacy).performClick();
        // The privacy button passes the page address in the url extra.
        assertEquals("https://app.example/privacy.htm", shadowOf(main).getNextStartedActivity().getStringExtra("url"));
        main.findViewById(R.id.btn_more_setting).performClick();
        assertEquals(MoreSettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void profileAnswersStillPendingWhenTheTabIsLeftReachNothing() throws Exception {
        signIn("tab-leaver");
        // The latch holds each getWxUserInfo answer until the tab has been left. asked counts the
        // requests that reach the server.
        CountDownLatch answer = new CountDownLatch(1);
        AtomicInteger asked = new AtomicInteger();
        MockWebServer web = new MockWebServer();
        web.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                if (request.getPath().contains("getWxUserInfo")) {
                    asked.incrementAndGet();
                    answer.await();
                }
                // Every path answers with resultCode 1, so each released user-info answer takes
                // the error path.
                return new MockResponse().setBody("{\"resultCode\":1,\"resultMessage\":\"稍后再试\"}");
            }
        });
        List<Throwable> errors = new CopyOnWriteArrayList<>();
        // RxJava sends errors it cannot deliver to a subscriber to this handler. The test requires
        // that it receives none.
        RxJavaPlugins.setErrorHandler(errors::add);
        AppTestSupport.pointAt(web.url("/").toString());
        try {
            ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
            BottomNavigationView tabs = main.get().findViewById(R.id.nav_view);
            tabs.setSelectedItemId(R.id.navigation_notifications);
            idleUntil(() -> asked.get() == 1);
            // Back from another app: the profile asks again while its first request is pending.
            main.pause().resume();
            idleUntil(() -> asked.get() == 2);
            tabs.setSelectedItemId(R.id.navigation_home);
            // nick_name disappearing shows the profile's views are gone before any answer is
            // released.
            idleUntil(() -> main.get().findViewById(R.id.nick_name) == null);
            answer.countDown();
            // settle gives the released answers time to arrive.
            AppTestSupport.settle();
            // The collected errors become the failure message, so any error is shown if this
            // fails.
            assertTrue(errors.toString(), errors.isEmpty());
        } finally {
            // Counted down again in finally, so a failed assertion does not leave dispatcher
            // threads blocked at shutdown.
            answer.countDown();
            // Restores RxJava's default error handling for later tests.
            RxJavaPlugins.setErrorHandler(null);
            AppTestSupport.pointAt(null);
            web.shutdown();
        }
    }

    @Test
    public void moreSettingsUnregistersAfterConfirmingAndLogsOut() throws Exception {
        MoreSettingActivity guest = Robolectric.buildActivity(MoreSettingActivity.class).setup().get();
        // A guest sees no logout button, and unregister only shows a toast.
        assertEquals(View.GONE, guest.findViewById(R.id.btn_logout).getVisibility());
        guest.findViewById(R.id.btn_unregist).performClick();
        assertEquals("账号未登录，无需注销", ShadowToast.getTextOfLatestToast());

        signIn("leaving-user");
        MoreSettingActivity settings = Robolectric.buildActivity(MoreSettingActivity.class).setup().get();
        settings.findViewById(R.id.btn_unregist).performClick();
        // Unregistering needs two confirmations: the confirm dialog, then the success dialog,
        // whose confirm closes the screen.
        awaitDialog("注销账号确认").findViewById(R.id.btnConfirm).performClick();
        awaitDialog("账号注销成功").findViewById(R.id.btnConfirm).performClick();
        assertTrue(settings.isFinishing());
        assertNull(SpManage.getInstance().getSession());

        signIn("other-user");
        // With a session and a stored UserInfo the logout button shows. Logging out clears both
        // and finishes the screen.
        SpManage.getInstance().setUserInfo(new UserInfo());
        MoreSettingActivity again = Robolectric.buildActivity(MoreSettingActivity.class).setup().get();
        assertEquals(View.VISIBLE, again.findViewById(R.id.btn_logout).getVisibility());
        again.findViewById(R.id.btn_logout).performClick();
        // Logout finishes the screen asynchronously, so the test waits for it.
        idleUntil(again::isFinishing);
        assertNull(SpManage.getInstance().getSession());
        assertNull(SpManage.getInstance().getUserInfo());
    }

    @Test
    public void helpListsTheServedEntriesAndShowsAServerError() throws Exception {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        RecyclerView list = help.findViewById(R.id.recycler_view);
        // The test server sends three help entries. The first title is read after a manual layout.
        idleUntil(() -> list.getAdapter().getItemCount() == 3);
        // measure(0, 0) passes UNSPECIFIED specs, so the list measures at its content size before
        // the fixed layout attaches rows.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals("如何去除字幕？", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());

        MockWebServer web = new MockWebServer();
        // Only one response is queued, which is enough for the single help request of the second
        // launch.
        web.enqueue(new MockResponse().setBody("{\"resultCode\":1,\"resultMessage\":\"帮助暂不可用\"}"));
        AppTestSupport.pointAt(web.url("/").toString());
        try {
            Robolectric.buildActivity(HelpActivity.class).setup();
            // A failed help request shows its resultMessage in a dialog.
            assertNotNull(awaitDialog("帮助暂不可用"));
        } finally {
            AppTestSupport.pointAt(null);
            web.shutdown();
        }
    }

    @Test
    public void aboutShowsTheVersionAndOpensTheFilingPage() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("版本号：v1.0.2", text(about, R.id.version));
        // The filing-number view opens WebActivity on the filing page, with the address in the url
        // extra.
        about.findViewById(R.id.beianhao).performClick();
        Intent web = shadowOf(about).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://beian.miit.gov.cn", web.getStringExtra("url"));
    }

    @Test
    public void webLoadsTheUrlAndBackStepsThroughItsPagesFirst() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("url", "https://app.example/protocol.htm");
        WebActivity page = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        WebView web = page.findViewById(R.id.webview);
        assertEquals("https://app.example/protocol.htm", shadowOf(web).getLastLoadedUrl());
        // setCanGoBack fakes the WebView's history. With a page behind, back calls goBack and the
        // activity stays open.
        shadowOf(web).setCanGoBack(true);
        page.onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(page.isFinishing());
        shadowOf(web).setCanGoBack(false);
        // With no page behind, back finishes the activity.
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }
}
