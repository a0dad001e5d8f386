package com.tencent.blackkey.backend.frameworks.statistics.lifecycle.activity;

import android.app.Activity;

/**
 * An activity's life-cycle steps, as {@link ActivityLifecycleRegistry} passes them on.
 */
public interface ActivityLifecycleListener {
    void onActivityCreated(Activity activity);

    void onActivityStarted(Activity activity);

    void onActivityResumed(Activity activity);

    void onActivityPaused(Activity activity);

    void onActivityStopped(Activity activity);

    void onActivityDestroyed(Activity activity);
}
