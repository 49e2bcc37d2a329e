/*
 * Robolectric tests of the main screen: the home tab's notice and tips, the history button's login
 * gate, the profile tab for a guest and then a signed-in user, both answers to the consent dialog,
 * installing a newer release, and the forced-update and failed-configuration paths. setUp runs
 * before every test, so each launch starts without consent, session or configuration stored by an
 * earlier test. The last test points the app at its own MockWebServer and calls pointAt(null) in a
 * finally block before shutting that server down.
 */
package com.zalvirex.aivsr;

import static com.zalvirex.aivsr.AppTestSupport.awaitDialog;
import static com.zalvirex.aivsr.AppTestSupport.dialogWith;
import static com.zalvirex.aivsr.AppTestSupport.idleUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.navigation.Navigation;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zalvirex.aivsr.http.bean.Configration;
import com.zalvirex.aivsr.ui.base.BaseActivity;
import com.zalvirex.aivsr.ui.history.RemoveHistoryActivity;
import com.zalvirex.aivsr.ui.login.LoginActivity;
import com.zalvirex.aivsr.util.MD5Util;
import com.zalvirex.aivsr.util.SpManage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Text used to find the consent dialog among shown dialogs. dialogWith returns null when no
     * dialog has it, and the last consent check relies on that.
     */
    private static final String CONSENT = "欢迎来到";
    /**
     * Update text the default server sends with its version answer. awaitDialog is used for it
     * because the dialog only appears after the version request returns.
     */
    private static final String UPDATE_INFO = "优化字幕识别区域";

    @Before
    public void setUp() throws Exception {
        // Both calls run before every test, so the first launch in each test asks for consent
        // again and has no cached configuration.
        AppTestSupport.server();
        AppTestSupport.freshStorage();
    }

    @Test
    public void startsOnTheStartTabWithTheServedNoticeAndSwitchesToProfile() throws Exception {
        // setup takes the activity through create, start and resume, so the navigation graph has
        // already chosen its start destination.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        int current = Navigation.findNavController(activity, R.id.nav_host_fragment_activity_main).getCurrentDestination().getId();
        assertEquals(R.id.navigation_home, current);
        TextView notice = activity.findViewById(R.id.notice);
        // The notice is filled from an asynchronous configuration answer, so the test waits for it
        // to become visible before reading its text.
        idleUntil(() -> notice.getVisibility() == View.VISIBLE);
        assertTrue(notice.getText().toString().startsWith("公告"));
        String tips = ((TextView) activity.findViewById(R.id.text_home)).getText().toString();
        // The escaped newline sequences in the served tips must become real line breaks: there is
        // a real newline before 1. and no literal backslash-n is left.
        assertTrue(tips.contains("\n1.") && !tips.contains("\\n"));
        assertNotNull(SpManage.getInstance().getConfigration());

        // With no session, the history button opens login instead of the history screen.
        activity.findViewById(R.id.histroy).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        BottomNavigationView nav = activity.findViewById(R.id.nav_view);
        nav.setSelectedItemId(R.id.navigation_notifications);
        // The profile fragment's views only exist once the tab switch has committed, so the test
        // waits for nick_name before reading it.
        idleUntil(() -> activity.findViewById(R.id.nick_name) != null);
        assertEquals("游客(未登录)", ((TextView) activity.findViewById(R.id.nick_name)).getText().toString());

        // After signIn stores a session, the same activity, back on the home tab, opens
        // RemoveHistoryActivity instead of login.
        AppTestSupport.signIn("start-tab");
        nav.setSelectedItemId(R.id.navigation_home);
        // The home fragment's views are rebuilt after the switch back, so the button is looked up
        // again and not reused.
        idleUntil(() -> activity.findViewById(R.id.histroy) != null);
        activity.findViewById(R.id.histroy).performClick();
        assertEquals(RemoveHistoryActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void consentRefusedClosesAndAgreedIsNotAskedAgain() throws Exception {
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Refusing consent finishes the activity and leaves the stored consent flag false.
        dialogWith(CONSENT).findViewById(R.id.btnCancel).performClick();
        assertTrue(first.isFinishing());
        assertFalse(SpManage.getInstance().isPrivacyDealOk());

        // Nothing was stored, so a second launch asks again, and confirming stores the flag.
        Robolectric.buildActivity(MainActivity.class).setup();
        dialogWith(CONSENT).findViewById(R.id.btnConfirm).performClick();
        assertTrue(SpManage.getInstance().isPrivacyDealOk());

        // With the flag stored, a third launch shows no consent dialog.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(dialogWith(CONSENT));
    }

    @Test
    public void newerReleaseIsDownloadedAndHandedToTheInstaller() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Confirming starts the download. The install intent is started only when the download
        // finishes, so the test waits for it.
        awaitDialog(UPDATE_INFO).findViewById(R.id.btnConfirm).performClick();
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        Uri uri = install.getData();
        // The APK is handed over as a content URI under the app's FileProvider authority, not as a
        // file URI.
        assertEquals("content", uri.getScheme());
        assertEquals("com.zalvirex.aivsr.fileprovider", uri.getAuthority());
        String url = "http://127.0.0.1:" + AppTestSupport.server().port() + "/release/aivsr-1.0.3.apk";
        // The downloaded file is named by the MD5 of its URL plus .apk in the external files
        // directory. Its bytes must match the stub the server sends for that URL.
        File apk = new File(activity.getExternalFilesDir(null), MD5Util.md5(url) + ".apk");
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/api/aivsr-1.0.3.apk")), Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void forcedUpdateRefusedClosesFailedDownloadSaysWhyAndFailedConfigurationKeepsTheCache() throws Exception {
        // Version code the dispatcher serves. At 5 the app shows the forced-update dialog. It is
        // later set to BuildConfig.VERSION_CODE to show that equal versions produce no dialog.
        AtomicInteger versionCode = new AtomicInteger(5);
        MockWebServer web = new MockWebServer();
        web.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                if (path.equals("/api/version")) {
                    // A forced update whose URL falls through to the 404 branch, because the
                    // dispatcher handles only two paths.
                    return new MockResponse().setBody("{\"resultCode\":0,\"data\":{\"versioncode\":" + versionCode.get()
                            + ",\"forceUpdate\":1,\"updateinfo\":\"必须更新\",\"url\":\"" + web.url("/gone.apk") + "\"}}");
                }
                // The configuration request always fails with resultCode 1 and a message, and the
                // toast must show that message.
                if (path.equals("/api/getWXConfigration")) return new MockResponse().setBody("{\"resultCode\":1,\"resultMessage\":\"维护中\"}");
                return new MockResponse().setResponseCode(404);
            }
        });
        web.start();
        AppTestSupport.pointAt(web.url("/").toString());
        try {
            // A configuration cached before launch. Its notice text must stay on screen when the
            // configuration request fails.
            Configration cached = new Configration();
            cached.supportPlat = "公告：缓存";
            SpManage.getInstance().setConfigration(cached);
            MainActivity refused = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Refusing a forced update finishes the activity.
            awaitDialog("必须更新").findViewById(R.id.btnCancel).performClick();
            assertTrue(refused.isFinishing());
            assertEquals("公告：缓存", ((TextView) refused.findViewById(R.id.notice)).getText().toString());
            // The toast is the opration_failed string followed by the server's resultMessage.
            assertEquals(refused.getString(R.string.opration_failed) + "维护中", ShadowToast.getTextOfLatestToast());

            MainActivity failed = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Confirming downloads from the 404 URL. The failure dialog shows download_failed
            // followed by the downloader's message.
            awaitDialog("必须更新").findViewById(R.id.btnConfirm).performClick();
            assertNotNull(awaitDialog(failed.getString(R.string.download_failed) + "Failed to download file"));

            versionCode.set(BuildConfig.VERSION_CODE);
            // Clears dialogs from the earlier launches, so the null check below only sees what
            // this launch showed.
            ShadowDialog.reset();
            MainActivity current = Robolectric.buildActivity(MainActivity.class).setup().get();
            // The version check is the screen's only subscription, which leaves it once its answer is handled.
            Field subscriptions = BaseActivity.class.getDeclaredField("disposable");
            subscriptions.setAccessible(true);
            CompositeDisposable pending = (CompositeDisposable) subscriptions.get(current);
            // Waiting for the CompositeDisposable to empty makes the null check meaningful.
            // Checked at once, it could pass before the version answer had even arrived.
            idleUntil(() -> pending.size() == 0);
            assertNull(dialogWith("必须更新"));
        } finally {
            // Called before shutdown even when an assertion fails, so the app is not left pointed
            // at this server.
            AppTestSupport.pointAt(null);
            web.shutdown();
        }
    }
}
