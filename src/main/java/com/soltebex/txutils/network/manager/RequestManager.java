package com.soltebex.txutils.network.manager;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs the steps of a call's callback on the main thread, in the order they are posted.
 */
public class RequestManager {
    private static final RequestManager INSTANCE = new RequestManager();
    /**
     * Bound to the main looper, so the runnables run on the UI thread whichever thread posts them.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static RequestManager getInstance() {
        return INSTANCE;
    }

    public void post(Runnable runnable) {
        handler.post(runnable);
    }
}
