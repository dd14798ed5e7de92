/*
 * Keeps open activities in a map keyed by name; adding under a name already present replaces the
 * earlier activity, and removal goes by name alone.
 */
package com.soltebex.txutils.app;

import android.app.Activity;
import android.app.Application;

import java.util.HashMap;
import java.util.Map;

/**
 * An application that keeps its open activities by name.
 */
public class TxApp extends Application {
    private final Map<String, Activity> activities = new HashMap<>();

    public void addActivity(String name, Activity activity) {
        activities.put(name, activity);
    }

    public void removeActivity(String name) {
        activities.remove(name);
    }
}
