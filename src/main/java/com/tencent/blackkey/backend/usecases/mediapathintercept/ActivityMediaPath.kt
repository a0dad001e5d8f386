/*
 * Its constructor registers life-cycle callbacks that append each created activity to a weakly
 * held stack and remove it when the activity is destroyed. activities reads a snapshot of the ones
 * still alive, oldest first.
 */
package com.tencent.blackkey.backend.usecases.mediapathintercept

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference

/**
 * The stack of living activities, oldest first, that a play request's media path is read from.
 */
class ActivityMediaPath(application: Application) {

    /**
     * Weak references let a listed activity still be garbage collected; every read and write locks
     * on the stack itself.
     */
    private val stack = ArrayList<WeakReference<Activity>>()

    /**
     * Builds a new list on each read, skipping activities that have already been collected.
     */
    val activities: List<Activity>
        get() = synchronized(stack) { stack.mapNotNull { it.get() } }

    init {
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                synchronized(stack) { stack.add(WeakReference(activity)) }
            }

            override fun onActivityDestroyed(activity: Activity) {
                // Also drops entries whose activity was already collected, so dead references
                // don't pile up.
                synchronized(stack) { stack.removeAll { it.get() == null || it.get() === activity } }
            }

            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        })
    }
}
