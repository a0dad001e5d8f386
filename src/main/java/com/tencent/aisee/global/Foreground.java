/*
 * Counts the app's started activities through lifecycle callbacks registered on the Application,
 * and reports the app as in front while that count is above zero. init must run before get, which
 * throws otherwise. init is synchronized and checks the instance, so repeated calls register the
 * callbacks once.
 */
package com.tencent.aisee.global;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Tracks whether any activity of the app is started, so shake only reacts while the app is in
 * front.
 */
public class Foreground implements Application.ActivityLifecycleCallbacks {

    private static Foreground instance;

    /**
     * Raised in onActivityStarted and lowered in onActivityStopped. For example, two started
     * activities give 2, and after one stops the count is 1, so the app is still in front.
     */
    private int startedActivities;

    /**
     * Registers the tracker once; later calls return the same instance.
     */
    public static synchronized Foreground init(Application application) {
        if (instance == null) {
            instance = new Foreground();
            application.registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    /**
     * @throws IllegalStateException before init
     */
    public static Foreground get() {
        if (instance == null) {
            throw new IllegalStateException("Foreground is not initialised, call init(Application) first");
        }
        return instance;
    }

    public boolean isForeground() {
        return startedActivities > 0;
    }

    public boolean isBackground() {
        return !isForeground();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivities++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Clamped at zero because a stop can arrive without a matching start, such as for an
        // activity started before init registered the callbacks. Without the clamp the count would
        // go negative and hide later starts.
        if (startedActivities > 0) {
            startedActivities--;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
