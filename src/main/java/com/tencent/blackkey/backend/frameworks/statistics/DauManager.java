/*
 * Reports daily-active-user events through a BkTracker. These events are app foreground and
 * background transitions from AppLifeCycleManager, named user actions, and a heartbeat once a
 * minute while the app is in the foreground. start registers the lifecycle listener and starts a
 * Timer, and stop unregisters the listener and cancels the Timer. Each report is sent with success
 * true and now false.
 */
package com.tencent.blackkey.backend.frameworks.statistics;

import android.content.Context;

import com.tencent.blackkey.backend.frameworks.application.AppLifeCycleManager;
import com.tencent.blackkey.backend.frameworks.application.AppState;
import com.tencent.blackkey.backend.frameworks.statistics.dau.DauEvents;

import java.util.Collections;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class DauManager implements IDauManager {
    final BkTracker tracker;
    private final Context mContext;
    final AppLifeCycleManager lifeCycleManager;
    /**
     * The listener is kept in a field so stop can unregister the same instance that start
     * registered. States other than the two running ones report nothing.
     */
    final Function1<AppState, Unit> appState;
    Timer activeWatcher;

    public DauManager(BkTracker tracker, Context mContext) {
        this.tracker = tracker;
        this.mContext = mContext;
        this.lifeCycleManager = new AppLifeCycleManager(this.mContext);
        this.appState = (AppState appState) -> {
            switch (appState) {
            case ForegroundRunning: {
                this.tracker.report(new DauEvents.AppEnterForeground(), true, false);
                break;
            }
            case BackgroundRunning: {
                this.tracker.report(new DauEvents.AppEnterBackground(), true, false);
                break;
            }
            default: {
                break;
            }
        }
            return Unit.INSTANCE;
        };
    }

    public void onLoginSuccess() {
        this.triggerActive("login");
    }

    public final void start() {
        // Cancelling any existing timer means a repeated start does not leave a second heartbeat
        // running.
        if (this.activeWatcher != null) {
            Timer timer = this.activeWatcher;
            timer.cancel();
        }
        this.lifeCycleManager.getAppStateEvent().register(this.appState);
        this.activeWatcher = new Timer();
        Timer timer = this.activeWatcher;
        // The first check runs immediately (delay 0), then every 60000 ms, which is one minute.
        timer.schedule(new ActiveWatcherTask(this), 0, 60000);
    }

    public final void stop() {
        // The null check makes stop do nothing if start never ran. Clearing the field lets a later
        // start create a new Timer, because a cancelled Timer cannot schedule again.
        if (this.activeWatcher != null) {
            this.lifeCycleManager.getAppStateEvent().unregister(this.appState);
            Timer timer = this.activeWatcher;
            timer.cancel();
            this.activeWatcher = null;
        }
    }

    public final void triggerActive(String action) {
        // With an empty map, the event's extra gets no added entries.
        onAction(action, Collections.<String, String>emptyMap());
    }

    /**
     * A user action that counts as activity: reported like triggerActive, with the action's data
     * in the event's extra.
     */
    @Override
    public void onAction(String action, Map<String, String> data) {
        DauEvents event = new DauEvents.AppTriggerActive(action);
        event.getExtra().putAll(data);
        this.tracker.report(event, true, false);
    }

    // Reports a heartbeat while the app runs in the foreground.
    public static final class ActiveWatcherTask
    extends TimerTask {
        private final DauManager dauManager;

        public ActiveWatcherTask(DauManager dauManager) {
            this.dauManager = dauManager;
        }

        @Override
        public final void run() {
            // Runs on the Timer's background thread. When the app is in any other state, the tick
            // is skipped.
            if (this.dauManager.lifeCycleManager.getAppState() == AppState.ForegroundRunning) {
                this.dauManager.tracker.report(new DauEvents.AppActiveHeartBeat(), true, false);
            }
        }
    }
}
