package com.soltebex.wxgeriatric_doctor.launcher;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Starts the app from the command line (see README): runs AppLauncher, a Robolectric class,
 * through JUnitCore. The arguments are the launcher's steps.
 */
public final class RunApp {
    public static void main(String[] args) {
        // Each default applies only when the property is unset, so a value given with -D on the
        // command line overrides it.
        defaultProperty("robolectric.usePreinstrumentedJars", "false");
        defaultProperty("robolectric.offline", "true");
        defaultProperty("robolectric.dependency.dir", System.getProperty("user.home")
                + "/.m2/repository/org/robolectric/android-all/15-robolectric-14663667-2");
        // The arguments are joined with single spaces, so one argument that holds a space reads
        // the same as two arguments.
        if (args.length > 0) System.setProperty("launcher.args", String.join(" ", args));
        Result result = new JUnitCore().run(AppLauncher.class);
        // Traces are printed before the exit, because nothing runs after System.exit.
        for (Failure f : result.getFailures()) System.err.println(f.getTrace());
        // Robolectric keeps a non-daemon main thread alive: always exit explicitly.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    private static void defaultProperty(String key, String value) {
        if (System.getProperty(key) == null) System.setProperty(key, value);
    }
}
