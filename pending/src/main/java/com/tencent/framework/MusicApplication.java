/*
 * Application entry point that stores itself in a static field, then builds the MusicContext and
 * starts logging. It tracks whether the app is in the foreground by counting started activities
 * and notifies registered callbacks on each transition. The callback set also serves as the lock
 * for the count, the state field's updates and every register or unregister call, so all of these
 * are serialized.
 */
package com.tencent.framework;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.tencent.blackkey.common.log.Logger;
import com.app.framework.ContextConfig;
import com.app.framework.MusicContext;
import com.app.framework.log.LogConfig;
import com.tencent.blackkey.common.frameworks.runtime.IModularContextProvider;

import java.util.LinkedHashSet;
import java.util.Set;

public class MusicApplication extends Application implements IModularContextProvider {

    /**
     * Set in onCreate; reads before that return null.
     */
    public static MusicApplication instance;
    public static final Companion Companion = new Companion();

    /**
     * Goes through Companion, which reads the same static field.
     */
    public static MusicApplication getInstance() {
        return Companion.getInstance();
    }

    public MusicContext bkContext;

    @Override
    public MusicContext getBkContext() {
        return bkContext;
    }

    public void setBkContext(MusicContext bkContext) {
        this.bkContext = bkContext;
    }

    /**
     * A LinkedHashSet notifies callbacks in registration order and ignores a second registration
     * of the same callback; it is also the lock object.
     */
    public final Set<ApplicationFrontBackChangeCallBack> frontBackChangeCallBacks = new LinkedHashSet<>();
    /**
     * Stays INITING until the first activity starts, and isAppLivingInBackground reports false in
     * that state.
     */
    public FrontBackState frontBackState = FrontBackState.INITING;
    public final Application.ActivityLifecycleCallbacks activityLifecycleCallback = new Application.ActivityLifecycleCallbacks() {
        // Number of started activities; reaching 1 means foreground, 0 means background
        public int activityCount;

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

        @Override
        public void onActivityStarted(Activity activity) {
            // Callbacks run while this lock is held, so a register or unregister from another
            // thread waits until notification ends.
            synchronized (frontBackChangeCallBacks) {
                activityCount++;
                // Only the change from 0 to 1 fires. For example, A starts (1, foreground), B
                // starts (2), A stops (1, nothing), then B stops (0, background).
                if (activityCount == 1) {
                    Logger.Companion.info("frontBackText", "forground className: " + (activity != null ? activity.getClass().getName() : null));
                    frontBackState = FrontBackState.FOREBROUND;
                    for (ApplicationFrontBackChangeCallBack frontBackChangeCallBack : frontBackChangeCallBacks) {
                        frontBackChangeCallBack.onForeground();
                    }
                }
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {}

        @Override
        public void onActivityResumed(Activity activity) {}

        @Override
        public void onActivityStopped(Activity activity) {
            synchronized (frontBackChangeCallBacks) {
                activityCount--;
                if (activityCount == 0) {
                    Logger.Companion.info("frontBackText", "background");
                    frontBackState = FrontBackState.BACKBROUND;
                    for (ApplicationFrontBackChangeCallBack frontBackChangeCallBack : frontBackChangeCallBacks) {
                        frontBackChangeCallBack.onBackground();
                    }
                }
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

        @Override
        public void onActivityDestroyed(Activity activity) {}
    };

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The instance is assigned before the context is built, so code run during construction
        // can already read getInstance.
        setBkContext(new MusicContext(this, new ContextConfig()));
        Logger.Companion.init(getApplicationContext(), new LogConfig("MAIN"));
        // Registered in onCreate, before any activity starts, so the count sees every activity
        // start and stop.
        registerActivityLifecycleCallbacks(activityLifecycleCallback);
    }

    public final void unregisterFrontBackChangeCallback(ApplicationFrontBackChangeCallBack callback) {
        synchronized (frontBackChangeCallBacks) {
            frontBackChangeCallBacks.remove(callback);
        }
    }

    public final void registerFrontBackChangeCallBack(ApplicationFrontBackChangeCallBack callback) {
        synchronized (frontBackChangeCallBacks) {
            frontBackChangeCallBacks.add(callback);
        }
    }

    /**
     * Returns false both while INITING and in the foreground.
     */
    public final boolean isAppLivingInBackground() {
        return frontBackState == FrontBackState.BACKBROUND;
    }

    public enum FrontBackState {
        INITING,
        FOREBROUND,
        BACKBROUND
    }

    /**
     * Called with the callback set locked, from the activity lifecycle events, which Android
     * delivers on the main thread.
     */
    public interface ApplicationFrontBackChangeCallBack {
        void onForeground();

        void onBackground();
    }

    public static final class Companion {
        public MusicApplication getInstance() {
            return instance;
        }
    }

}
