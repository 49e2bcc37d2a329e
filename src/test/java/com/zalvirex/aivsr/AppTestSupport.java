package com.zalvirex.aivsr;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zalvirex.aivsr.util.SpManage;

import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import apistub.ApiServer;

/** Shared by the tests: the API stand-in the app is pointed at, fresh storage, and waiting. */
public final class AppTestSupport {
    private static ApiServer server;

    private AppTestSupport() {
    }

    /** Starts the stand-in once, on the port that the build's api.base.url names. */
    public static synchronized ApiServer server() throws Exception {
        if (server == null) {
            server = new ApiServer(Integer.parseInt(System.getProperty("api.port", "18089")), Paths.get("stubs/api"));
        }
        return server;
    }

    /** SpManage keeps its instance across tests; each test starts from empty storage. */
    public static void freshStorage() throws Exception {
        Field instance = SpManage.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Runs the main looper until the condition holds, while the io threads work. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            Thread.sleep(20);
        }
    }
}
