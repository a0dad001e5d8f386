/*
 * Runs the audio playback back end as an Android started Service. onCreate pulls the media session
 * controller, audio route manager and audio focus handler from the modular context and starts each
 * of them, then initializes MediaConfig with that context and the service. onDestroy releases
 * MediaConfig before handing off to the superclass. Binding is refused, so clients can only start
 * it.
 */
package com.tencent.blackkey.platform.backend.framework.media.audio.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.tencent.blackkey.backend.frameworks.media.audio.dispatcher.BecomingNoisyHandler;
import com.tencent.blackkey.backend.frameworks.media.MediaConfig;
import com.tencent.blackkey.backend.frameworks.media.audio.manager.MediaSessionController;
import com.tencent.blackkey.backend.frameworks.media.audio.dispatcher.AudioFocusEventHandler;
import com.tencent.blackkey.backend.frameworks.media.bluetooth.AudioRouteManager;
import com.tencent.blackkey.common.frameworks.runtime.ContextUtilKt;
import com.tencent.blackkey.common.log.Logger;

public final class AudioPlayService extends Service {
    public static final Companion companion = new Companion((byte) 0);

    @Override
    public final void onCreate() {
        super.onCreate();
        Logger.Companion.i("AudioPlayService", "onCreate");
        ContextUtilKt.modularContext(this).getManager(MediaSessionController.class).start();
        ContextUtilKt.modularContext(this).getManager(AudioRouteManager.class).start();
        ContextUtilKt.modularContext(this).getManager(AudioFocusEventHandler.class).start();
        // only obtained so that the manager gets created, it is not started here
        ContextUtilKt.modularContext(this).getManager(BecomingNoisyHandler.class);

        // Runs after the managers above are started, and receives both the modular context and
        // this service.
        ContextUtilKt.modularContext(this).getConfig(MediaConfig.class).init(ContextUtilKt.modularContext(this), this);
    }

    @Override
    public final void onDestroy() {
        Logger.Companion.i("AudioPlayService", "onDestroy");
        // MediaConfig is released before super.onDestroy, matching the init in onCreate.
        ContextUtilKt.modularContext(this).getConfig(MediaConfig.class).release(ContextUtilKt.modularContext(this));
        super.onDestroy();
    }

    @Override
    public final IBinder onBind(Intent intent) {
        // Returning null means bindService callers get no binder.
        return null;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte b) {
            this();
        }
    }
}
