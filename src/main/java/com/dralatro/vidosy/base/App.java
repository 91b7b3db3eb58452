/*
 * Keeps the application object, its private "vidosy" preferences and the resumed activity in
 * static fields, so code without a Context can reach them; onCreate fills them, opens the database
 * helper, loads the recent play list and starts tracking activities.
 */
package com.dralatro.vidosy.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.dralatro.vidosy.data.DataSource;
import com.dralatro.vidosy.data.db.LiteOrmHelper;

/**
 * The application: holds the app context, the app's preferences and the activity in front, and
 * opens the app's stores.
 */
public class App extends Application {
    /**
     * Set in onCreate; getInstance and getApp both return it, and both give null before then.
     */
    private static App instance;
    public static SharedPreferences preferences;
    /**
     * Holds the last resumed activity; it stays set while that activity is paused or stopped and
     * is cleared only when that same activity is destroyed.
     */
    public static Activity currentActivity;

    public static Context getInstance() {
        return instance;
    }

    public static Context getApp() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        preferences = getSharedPreferences("vidosy", MODE_PRIVATE);
        LiteOrmHelper.open(this);
        DataSource.loadRecentPlayList();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // The check keeps a newer resumed activity from being cleared when an older one is
                // destroyed later.
                if (currentActivity == activity) {
                    currentActivity = null;
                }
            }
        });
    }
}
