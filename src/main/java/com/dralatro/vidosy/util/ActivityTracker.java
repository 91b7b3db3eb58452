package com.dralatro.vidosy.util;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Remembers one activity per tag so that a new screen can close the previous one of its kind.
 */
public class ActivityTracker {
    private static final ActivityTracker instance = new ActivityTracker();
    private final Map<String, WeakReference<Activity>> activities = new HashMap<>();

    public static ActivityTracker getInstance() {
        return instance;
    }

    public void addActivity(String tag, Activity activity) {
        activities.put(tag, new WeakReference<>(activity));
    }

    /** Finishes the activity kept under the tag, if it is still open. */
    public void finishActivity(String tag) {
        WeakReference<Activity> ref = activities.remove(tag);
        Activity activity = ref == null ? null : ref.get();
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
