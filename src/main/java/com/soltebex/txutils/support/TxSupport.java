package com.soltebex.txutils.support;

import android.app.Application;

public class TxSupport {

    /**
     * The application and the debug switch the SDK was started with.
     */
    public static class DebugSettings {
        /**
         * Static, shared by the whole process. debug stays false until setDebug is called.
         */
        private static Application application;
        private static boolean debug;

        public static void init(Application app) {
            application = app;
        }

        public static void setDebug(boolean isDebug) {
            debug = isDebug;
        }

        public static boolean isDebug() {
            return debug;
        }
    }
}
