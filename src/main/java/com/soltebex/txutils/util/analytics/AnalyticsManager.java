package com.soltebex.txutils.util.analytics;

import android.app.Activity;

/**
 * Stand-in for the analytics service, which is not part of this build: page visits are not
 * reported anywhere.
 */
public class AnalyticsManager {
    private static final AnalyticsManager INSTANCE = new AnalyticsManager();

    public static AnalyticsManager getInstance() {
        return INSTANCE;
    }

    /**
     * Both methods are empty, so calling them has no effect.
     */
    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }
}
