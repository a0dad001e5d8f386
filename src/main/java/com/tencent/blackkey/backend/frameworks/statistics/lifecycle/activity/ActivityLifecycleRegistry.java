/*
 * Holds one static set of activity life-cycle callbacks that, once attached by init, pass each
 * step of every activity first to the current activity plugin and then to the listeners. The
 * registry is attached to at most one Application at a time, because init detaches the previous
 * one before attaching the next. Listeners are held apart from the application, so register and
 * unregister work before or after init.
 */
package com.tencent.blackkey.backend.frameworks.statistics.lifecycle.activity;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.tencent.blackkey.backend.frameworks.statistics.navigation.CurrentActivityPlugin;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Follows the application's activities once {@link #init} has run and passes each step to the
 * registered listeners, in the order they registered; the current activity plugin always hears
 * them first.
 */
public final class ActivityLifecycleRegistry {
    /**
     * Copy-on-write, so a listener may register or unregister while a step is being delivered; the
     * running loop keeps iterating over the snapshot it started with.
     */
    private static final CopyOnWriteArrayList<ActivityLifecycleListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * Null until the first init; only the synchronized init reads or writes it.
     */
    private static Application application;

    private static final Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // The plugin runs before the listener loop, so each listener sees this step after the
            // plugin has handled it; the other steps keep the same order.
            CurrentActivityPlugin.INSTANCE.onCreate(activity);
            for (ActivityLifecycleListener listener : listeners) {
                listener.onActivityCreated(activity);
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            CurrentActivityPlugin.INSTANCE.onStart(activity);
            for (ActivityLifecycleListener listener : listeners) {
                listener.onActivityStarted(activity);
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            CurrentActivityPlugin.INSTANCE.onResume(activity);
            for (ActivityLifecycleListener listener : listeners) {
                listener.onActivityResumed(activity);
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            CurrentActivityPlugin.INSTANCE.onPause(activity);
            for (ActivityLifecycleListener listener : listeners) {
                listener.onActivityPaused(activity);
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            CurrentActivityPlugin.INSTANCE.onStop(activity);
            for (ActivityLifecycleListener listener : listeners) {
                listener.onActivityStopped(activity);
            }
        }

        // Saved instance state is not passed on, since the listener interface has no step for it.
        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            CurrentActivityPlugin.INSTANCE.onDestroy(activity);
            for (ActivityLifecycleListener listener : listeners) {
                listener.onActivityDestroyed(activity);
            }
        }
    };

    private ActivityLifecycleRegistry() {
    }

    /**
     * Starts following app's activities; a later call for the same application does nothing.
     */
    public static synchronized void init(Application app) {
        // Same application again: its callbacks are already registered, and registering them twice
        // would deliver each step twice.
        if (application == app) {
            return;
        }
        // Detach from the previous application first, so steps from two applications are not
        // delivered together.
        if (application != null) {
            application.unregisterActivityLifecycleCallbacks(callbacks);
        }
        application = app;
        app.registerActivityLifecycleCallbacks(callbacks);
    }

    public static void register(ActivityLifecycleListener listener) {
        // Registering the same listener twice has no effect, so it is still called once per step.
        listeners.addIfAbsent(listener);
    }

    public static void unregister(ActivityLifecycleListener listener) {
        // Unregistering a listener that is not in the list does nothing.
        listeners.remove(listener);
    }
}
