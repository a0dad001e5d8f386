/*
 * Only holds a nested listener interface with one method per activity life-cycle step; the private
 * constructor keeps the outer class from being instantiated.
 */
package com.tencent.blackkey.backend.frameworks.statistics.navigation;

import android.app.Activity;

/**
 * Plugins that follow the activities' life cycle (see CurrentActivityPlugin).
 */
public final class ActivityPlugin {
    private ActivityPlugin() {
    }

    public interface ActivityLifeCycleListener {
        void onCreate(Activity activity);

        void onStart(Activity activity);

        void onResume(Activity activity);

        void onPause(Activity activity);

        void onStop(Activity activity);

        void onDestroy(Activity activity);
    }
}
