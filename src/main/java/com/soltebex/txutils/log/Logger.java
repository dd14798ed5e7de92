/*
 * Logs through android.util.Log from static methods that first check the shared instance's level,
 * so setLogLevel(NONE) silences every one of them. Messages pass through String.valueOf, so a null
 * message is written as the text null.
 */
package com.soltebex.txutils.log;

import android.util.Log;

/**
 * The SDK's log, written to logcat unless the level is NONE.
 */
public class Logger {
    private static final String TAG = "TxSdk";
    private static final Logger INSTANCE = new Logger();
    /**
     * Starts at FULL, so logging stays on until a caller sets NONE.
     */
    private LogLevel logLevel = LogLevel.FULL;

    public static Logger getInstance() {
        return INSTANCE;
    }

    public Logger setLogLevel(LogLevel logLevel) {
        this.logLevel = logLevel;
        return this;
    }

    private static boolean on() {
        return INSTANCE.logLevel != LogLevel.NONE;
    }

    public static void log(String tag, String message) {
        // The debug-level forms all end here, and this form logs under the caller's own tag.
        if (on()) Log.d(tag, String.valueOf(message));
    }

    public static void log(Object message) {
        log(TAG, String.valueOf(message));
    }

    public static void print(Object message) {
        log(message);
    }

    public static void debug(String message) {
        log(TAG, message);
    }

    public static void info(Object message) {
        if (on()) Log.i(TAG, String.valueOf(message));
    }

    public static void error(String message) {
        if (on()) Log.e(TAG, String.valueOf(message));
    }

    public static void error(String message, Throwable throwable) {
        if (on()) Log.e(TAG, String.valueOf(message), throwable);
    }
}
