/*
 * Keeps open activities in insertion order under one shared instance; removal drops only the first
 * matching entry, so an activity added twice needs two removals.
 */
package com.soltebex.txutils.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The open activities, oldest first.
 */
public class ActivityStack {
    private static final ActivityStack INSTANCE = new ActivityStack();
    private final List<Activity> activities = new ArrayList<>();

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }
}
