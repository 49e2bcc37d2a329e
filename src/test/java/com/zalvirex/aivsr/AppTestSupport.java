package com.zalvirex.aivsr;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.zalvirex.aivsr.http.ApiService;
import com.zalvirex.aivsr.http.NetworkClient;
import com.zalvirex.aivsr.util.SpManage;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import apistub.ApiServer;

/** Shared by the tests: the API stand-in the app is pointed at, fresh storage, waiting and dialogs. */
public final class AppTestSupport {
    private static ApiServer server;

    static {
        // Retrofit picks its platform by the VM's name: on Android's it hands Call callbacks to the
        // main thread, as the app expects. The JVM here is not Android's, so it is named so once.
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform");
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    private AppTestSupport() {
    }

    /** Starts the stand-in once, on the port that the build's api.base.url names. */
    public static synchronized ApiServer server() throws Exception {
        if (server == null) {
            server = new ApiServer(Integer.parseInt(System.getProperty("api.port", "18089")), Paths.get("stubs/api"));
        }
        return server;
    }

    /**
     * SpManage and NetworkClient keep their statics across tests; each test starts from empty
     * storage and this test's application, as MainActivity.onCreate would set them.
     */
    public static void freshStorage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Field instance = SpManage.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        SpManage.init(app);
        NetworkClient.init(app);
    }

    /** Points the app's Retrofit client at another server, such as a test's own; null restores it. */
    public static void pointAt(String baseUrl) throws Exception {
        Field retrofit = NetworkClient.class.getDeclaredField("retrofit");
        retrofit.setAccessible(true);
        retrofit.set(null, null);
        if (baseUrl != null) retrofit.set(null, NetworkClient.getClient().newBuilder().baseUrl(baseUrl).build());
    }

    /** Signs in at the stand-in through the app's own client and stores the session. */
    public static String signIn(String code) {
        String session = NetworkClient.getClient().create(ApiService.class).login(code).blockingFirst().data;
        SpManage.getInstance().setSession(session);
        return session;
    }

    /** Runs the main looper, its clock going as real time does, until the condition holds while the io threads work. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            Thread.sleep(20);
        }
    }

    /** Runs the main looper for a second of real time, so that answers already on their way arrive. */
    public static void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 1000;
        idleUntil(() -> System.currentTimeMillis() > end);
    }

    /** The showing dialog with a text view that contains the text, or null. */
    public static Dialog dialogWith(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && textIn(dialog.getWindow().getDecorView(), text)) return dialog;
        }
        return null;
    }

    /** Waits for a dialog showing the text. */
    public static Dialog awaitDialog(String text) throws InterruptedException {
        idleUntil(() -> dialogWith(text) != null);
        return dialogWith(text);
    }

    static boolean textIn(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (textIn(group.getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
