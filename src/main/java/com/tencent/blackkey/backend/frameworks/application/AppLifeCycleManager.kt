/*
 * Derives a foreground or background state for the whole app by counting activities that have
 * started but not stopped, using callbacks registered on the Application during construction.
 * Every state change goes through the appState setter, which first notifies appStateEvent
 * subscribers and then sends an app-wide broadcast carrying the state as an integer. The state
 * begins as Initiating and afterwards is only set to ForegroundRunning or BackgroundRunning.
 */
package com.tencent.blackkey.backend.frameworks.application

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.tencent.blackkey.backend.frameworks.statistics.navigation.CurrentActivityPlugin
import com.tencent.blackkey.common.utils.Event
import kotlin.math.max

class AppLifeCycleManager(
    private val context: Context
) : IAppLifeCycleManager {
    override val appStateEvent = Event<(AppState) -> Unit>()

    override var appState: AppState = AppState.Initiating
        private set(value) {
            // Repeated values are dropped, so a second activity starting while already in the
            // foreground neither dispatches nor broadcasts.
            if (field == value) {
                return
            }

            field = value

            appStateEvent.dispatch {
                it(value)
            }

            // These values equal STATE_INITIATING, STATE_STARTED and STATE_STOPPED (1, 2, 3), and
            // the extra key matches KEY_STATE, so receivers can read the broadcast with the
            // companion constants.
            val state = when (value) {
                AppState.Initiating -> 0x1
                AppState.ForegroundRunning -> 0x2
                AppState.BackgroundRunning -> 0x3
            }

            context.sendBroadcast(Intent(ACTION_APP_LIFECYCLE_CHANGED).apply {
                putExtra("state", state)
            })
        }

    companion object {
        @JvmStatic
        val ACTION_APP_LIFECYCLE_CHANGED = "com.tencent.blackkey.backend.frameworks.application.ACTION_APP_LIFECYCLE_CHANGED"

        const val KEY_STATE = "state"
        const val STATE_INITIATING = 1
        const val STATE_STARTED = 2
        const val STATE_STOPPED = 3
    }

    // Number of activities currently between onStart and onStop
    private var visibleActivityCount: Int = 0

    /**
     * Only start and stop change the count. For example, A starts (1), B starts (2), A stops (1)
     * and the app stays foreground, then B stops (0) and the app enters the background.
     */
    private val activityLifeCycleListener = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityStarted(activity: Activity) {
            visibleActivityCount += 1
            if (visibleActivityCount > 0) {
                enterForeground()
            }
        }

        override fun onActivityStopped(activity: Activity) {
            visibleActivityCount -= 1
            // Clamping keeps an unmatched stop from making the count negative: a count of 0
            // becomes -1 and is reset to 0.
            visibleActivityCount = max(0, visibleActivityCount)
            if (visibleActivityCount == 0) {
                enterBackground()
            }
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        }

        override fun onActivityDestroyed(activity: Activity) {

        }

        override fun onActivityPaused(activity: Activity) {

        }

        override fun onActivityResumed(activity: Activity) {

        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

        }
    }

    /**
     * The cast throws if the application context is not an Application instance.
     */
    init {
        (context.applicationContext as Application).registerActivityLifecycleCallbacks(activityLifeCycleListener)
        // Activities already started before registration send no onActivityStarted, so foreground
        // is taken from the current started activity, which is also counted as visible.
        if (CurrentActivityPlugin.getCurrentStartedActivity() != null) {
            visibleActivityCount = 1
            enterForeground()
        }
    }

    private fun enterForeground() {
        appState = AppState.ForegroundRunning
    }


    private fun enterBackground() {
        appState = AppState.BackgroundRunning
    }
}
