/*
 * Counts started activities so the app reads as in the foreground while the count is above zero.
 * The application registers the single instance. Each start adds one and each stop takes one away,
 * and the other lifecycle callbacks do nothing.
 */
package com.valronor.stmj.jat.newsstand.medicine.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * The app is in the foreground while any activity is started.
 */
public enum ApplicationLifecycleHandler implements Application.ActivityLifecycleCallbacks {
    INSTANCE;

    private int startedActivities;

    public boolean isAppInForeground() {
        return startedActivities > 0;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivities++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedActivities--;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
