package com.soltebex.wxgeriatric_doctor;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.soltebex.stub.StubServer;
import com.soltebex.txutils.ApiFactory;
import com.soltebex.txutils.TxSdk;
import com.soltebex.txutils.UserManager;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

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

    /** The SDK set up as the app sets it up when its first screen starts. */
    public static void initTxSdk(Application app) {
        ((CustomApplication) app).initApp();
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

    /** Starts the activity that the given one (or the application) started last, and shows it. */
    public static <T extends Activity> T next(Class<T> expected) throws Exception {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            fail("expected " + expected.getSimpleName() + " to start, got " + intent);
        }
        T activity = Robolectric.buildActivity(expected, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Clicks a view as a user does; butterknife lets the next click through afterwards. */
    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        if (view == null) fail("no view " + activity.getResources().getResourceEntryName(id));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        butterknife.internal.ButterKnifeTestSupport.enableClicks();
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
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
