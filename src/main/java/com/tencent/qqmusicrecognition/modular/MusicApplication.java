/*
 * An Android Application subclass that publishes itself as a process-wide singleton and holds the
 * app's modular context. The instance is stored in onCreate, so Companion.get, and anything
 * reached through it, throws if called earlier. The modularContext field is only filled by
 * setModularContext from outside, and getAppContext throws until that has happened.
 * getModularContext and isAppLivingInBackground both go through getAppContext, so they share that
 * requirement.
 */
package com.tencent.qqmusicrecognition.modular;

import android.app.Application;

import com.tencent.blackkey.backend.frameworks.application.AppState;
import com.tencent.blackkey.common.frameworks.runtime.IModularContext;
import com.tencent.blackkey.common.frameworks.runtime.IModularContextProvider;
import com.tencent.blackkey.platform.AppContext;

import kotlin.jvm.internal.Intrinsics;

public class MusicApplication extends Application implements IModularContextProvider {
    public static final Companion Companion = new Companion((byte) 0);
    /**
     * Null until onCreate runs; getInstance returns it as is, while Companion.get throws when it
     * is null.
     */
    private static MusicApplication instance;
    public AppContext modularContext;

    public static final MusicApplication getInstance() {
        return instance;
    }

    public static final MusicApplication get() {
        return Companion.get();
    }

    @Override // com.tencent.blackkey.common.frameworks.runtime.IModularContextProvider
    public IModularContext getModularContext() {
        return getAppContext();
    }

    public final AppContext getAppContext() {
        AppContext appContext = this.modularContext;
        // An unset context raises an exception here instead of being returned as null.
        if (appContext == null) {
            Intrinsics.throwUninitializedPropertyAccessException("modularContext");
        }
        return appContext;
    }

    public final void setModularContext(AppContext appContext) {
        Intrinsics.checkNotNullParameter(appContext, "<set-?>");
        this.modularContext = appContext;
    }

    @Override // android.app.Application
    public void onCreate() {
        super.onCreate();
        // Set after super.onCreate, so code running inside the superclass's onCreate still sees no
        // instance.
        instance = this;
    }

    public final boolean isAppLivingInBackground() {
        // True only for the BackgroundRunning state; every other state gives false.
        return getAppContext().getTracker().getAppLifeCycleManager().getAppState() == AppState.BackgroundRunning;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte marker) {
            this();
        }

        public static MusicApplication get() {
            MusicApplication instance = MusicApplication.getInstance();
            if (instance == null) {
                Intrinsics.throwUninitializedPropertyAccessException("instance");
            }
            return instance;
        }
    }
}
