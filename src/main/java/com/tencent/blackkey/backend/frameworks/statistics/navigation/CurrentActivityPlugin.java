/*
 * Tracks the activity that is currently resumed, through one shared listener instance. onResume
 * records the activity in a static weak reference. onPause clears that reference only when the
 * paused activity is the one recorded, so a late pause of an earlier activity cannot wipe a newer
 * one. The other callbacks do nothing. getCurrentStartedActivity returns null when nothing is
 * recorded or the activity has been garbage-collected.
 */
package com.tencent.blackkey.backend.frameworks.statistics.navigation;

import android.app.Activity;

import kotlin.jvm.internal.Intrinsics;

import java.lang.ref.WeakReference;

public final class CurrentActivityPlugin implements ActivityPlugin.ActivityLifeCycleListener {
    /**
     * Static so callers can read it without the instance; weak so holding it does not keep the
     * activity alive.
     */
    private static WeakReference<Activity> currentActivityRef;

    public static final CurrentActivityPlugin INSTANCE = new CurrentActivityPlugin();

    public static Activity getCurrentStartedActivity() {
        WeakReference<Activity> weakReference = currentActivityRef;
        return weakReference != null ? (Activity) weakReference.get() : null;
    }

    @Override
    public final void onCreate(Activity activity) {
    }

    @Override
    public final void onStart(Activity activity) {
    }

    @Override
    public final void onResume(Activity activity) {
        // A later resume replaces the earlier reference, so the most recently resumed activity
        // wins.
        currentActivityRef = new WeakReference<>(activity);
    }

    @Override
    public final void onPause(Activity activity) {
        Activity currentStartedActivity = getCurrentStartedActivity();
        // Forget the reference only when the paused activity is the tracked one.
        if (Intrinsics.areEqual(activity, currentStartedActivity != null ? currentStartedActivity : null)) {
            WeakReference<Activity> weakReference = currentActivityRef;
            if (weakReference != null) {
                weakReference.clear();
            }
            currentActivityRef = null;
        }
    }

    @Override
    public final void onStop(Activity activity) {
    }

    @Override
    public final void onDestroy(Activity activity) {
    }

    /**
     * Private so INSTANCE is the only listener of this type.
     */
    private CurrentActivityPlugin() {
    }
}
