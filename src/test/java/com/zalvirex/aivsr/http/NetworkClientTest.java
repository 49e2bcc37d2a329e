/*
 * Each test builds an ApiService from NetworkClient's Retrofit with only the base URL moved to a
 * fresh MockWebServer, so the app's interceptors run unchanged while responses are queued per
 * test. Session s1 is stored before each test, and the assertions look for it in headers, JSON
 * bodies, forms and queries. Further tests cover an expired-session result code, a body that is
 * not JSON, and removing SpManage's saved flag.
 */
package com.zalvirex.aivsr.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;


import com.zalvirex.aivsr.AppTestSupport;
import com.zalvirex.aivsr.MainActivity;
import com.zalvirex.aivsr.http.bean.UserInfo;
import com.zalvirex.aivsr.http.bean.VodSignatureReq;
import com.zalvirex.aivsr.ui.login.LoginActivity;
import com.zalvirex.aivsr.util.SpManage;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.rxjava3.schedulers.Schedulers;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The rules NetworkClient's interceptors add to every call, through the app's own Retrofit client. */
@RunWith(RobolectricTestRunner.class)
public class NetworkClientTest {
    private final MockWebServer web = new MockWebServer();
    private ApiService api;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.freshStorage();
        web.start();
        // newBuilder keeps the app's client and converters. Only the base URL is replaced.
        api = NetworkClient.getClient().newBuilder().baseUrl(web.url("/")).build().create(ApiService.class);
        // This stored session is the value the interceptors copy into every request checked below.
        SpManage.getInstance().setSession("s1");
    }

    @After
    public void tearDown() throws Exception {
        web.shutdown();
    }

    @Test
    public void jsonBodyGetsCommonParametersAndEveryCallTheHeaders() throws Exception {
        // One queued answer for the one call, so takeRequest then returns exactly that call's
        // request.
        web.enqueue(new MockResponse().setBody("{\"resultCode\":0,\"data\":{\"videoId\":\"v1\"}}"));
        VodSignatureReq req = new VodSignatureReq();
        req.duration = 12;
        assertEquals("v1", api.getVodSignature(req).blockingFirst().data.videoId);

        RecordedRequest sent = web.takeRequest();
        assertEquals("3000", sent.getHeader("clientType"));
        assertEquals(SpManage.getInstance().getUUID(), sent.getHeader("deviceId"));
        assertEquals("s1", sent.getHeader("session"));
        // The caller's own field, duration, survives beside the merged session, platform and
        // clientType.
        JSONObject body = new JSONObject(sent.getBody().readUtf8());
        assertEquals(12, body.getInt("duration"));
        assertEquals("s1", body.getString("session"));
        assertEquals("android", body.getString("platform"));
        // clientType is the number 3000 in the JSON body but the string "3000" in the header.
        assertEquals(3000, body.getInt("clientType"));
    }

    @Test
    public void bodylessPostSendsAFormAndGetTheQuery() throws Exception {
        // Responses are queued in call order: the first goes to getUserInfo, the second to login.
        web.enqueue(new MockResponse().setBody("{\"resultCode\":0}"));
        web.enqueue(new MockResponse().setBody("{\"resultCode\":0,\"data\":\"s2\"}"));
        api.getUserInfo().blockingFirst();
        assertEquals("s2", api.login("c1").blockingFirst().data);

        RecordedRequest form = web.takeRequest();
        // A POST with no body of its own is sent as a URL-encoded form carrying the common fields.
        assertTrue(form.getHeader("Content-Type").startsWith("application/x-www-form-urlencoded"));
        assertTrue(form.getBody().readUtf8().contains("session=s1"));
        RecordedRequest get = web.takeRequest();
        // On a GET, the common fields join the caller's code as query parameters.
        assertEquals("c1", get.getRequestUrl().queryParameter("code"));
        assertEquals("s1", get.getRequestUrl().queryParameter("session"));
        assertEquals("3000", get.getRequestUrl().queryParameter("clientType"));
    }

    @Test
    public void expiredSessionClearsTheUserAndOpensLogin() throws Exception {
        // The app hands NetworkClient its MainActivity, which opens LoginActivity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A user is stored first so the test can show that the expired session clears it.
        SpManage.getInstance().setUserInfo(new UserInfo());
        // resultCode -2 is the code the interceptor treats as an expired session.
        web.enqueue(new MockResponse().setBody("{\"resultCode\":-2}"));

        // Off the main thread, as the app calls: the interceptor starts LoginActivity from there.
        AtomicReference<Throwable> failure = new AtomicReference<>();
        api.logout().subscribeOn(Schedulers.io()).subscribe(resp -> { }, failure::set);
        AppTestSupport.idleUntil(() -> failure.get() != null);
        // The call errors with BusinessErrorException carrying the server's code instead of
        // delivering the response.
        assertEquals(-2, ((NetworkClient.BusinessErrorException) failure.get()).getErrorCode());
        assertNull(SpManage.getInstance().getSession());
        assertNull(SpManage.getInstance().getUserInfo());
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void bodyThatIsNotJsonFailsTheCall() {
        web.enqueue(new MockResponse().setBody("<html>busy</html>"));
        // blockingFirst rethrows the parse failure wrapped in a RuntimeException, and the
        // converter's message is on its cause.
        RuntimeException e = assertThrows(RuntimeException.class, () -> api.version().blockingFirst());
        assertEquals("JSON parsing error", e.getCause().getMessage());
    }

    @Test
    public void removeSavedDropsTheSavedFlag() {
        SpManage.getInstance().setSaved("vod/a.mp4", 1);
        // removeSaved returns the flag it removed, 1 here, and getSaved then answers 0 for that
        // key.
        assertEquals(1, SpManage.getInstance().removeSaved("vod/a.mp4"));
        assertEquals(0, SpManage.getInstance().getSaved("vod/a.mp4"));
    }
}
