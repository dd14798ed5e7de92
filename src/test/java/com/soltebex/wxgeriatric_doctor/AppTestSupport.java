package com.soltebex.wxgeriatric_doctor;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.soltebex.stub.StubServer;
import com.soltebex.txutils.ApiFactory;
import com.soltebex.txutils.TxConfiguration;
import com.soltebex.txutils.TxSdk;
import com.soltebex.txutils.UserManager;
import com.soltebex.txutils.cache.memory.CacheMemoryStaticImpl;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Test helpers: a fresh stand-in server for each test, the app's singletons reset (Robolectric
 * keeps static fields between tests), and waiting for a call to come back to the main thread.
 */
public final class AppTestSupport {
    private AppTestSupport() {
    }

    /** Starts a stand-in server, points the app at it and forgets the last test's session. */
    public static StubServer startServer() throws Exception {
        setStatic(TxSdk.class, "instance", null);
        setStatic(UserManager.class, "instance", null);
        setStatic(UserManager.class, "currentUser", null);
        setStatic(UserManager.class, "apiService", null);
        ((Map<?, ?>) getStatic(ApiFactory.class, "serviceCache")).clear();
        return StubServer.start().useForAppHosts();
    }

    /** The SDK set up as the app sets it up. */
    public static void initTxSdk(Application app) {
        TxSdk.getInstance().init(new TxConfiguration.Builder(app)
                .setBaseUrl("http://api.medical-service.example:18088/v2/")
                .setAppType("section")
                .setHospital("1104")
                .setColorPrimary(R.color.colorPrimary)
                .setCache(new CacheMemoryStaticImpl())
                .build());
    }

    /** Runs the main looper until the condition holds (calls answer on other threads). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting");
            Thread.sleep(10);
        }
    }

    private static Object getStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
