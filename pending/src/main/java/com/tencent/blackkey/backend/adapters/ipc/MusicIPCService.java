/*
 * Android service for the music process that sets up the IPC framework and the media managers,
 * then tears them down. onCreate calls the MediaConfig hooks, registers a MediaStateSynchronizer
 * as a connect listener and configures the IPC singleton's path, method provider, log printer and
 * connect listener. It then starts MediaExtraManager preparation and the session, audio-route and
 * audio-focus managers, and only then sets initialized. onDestroy reverses this only when
 * initialized is set, and onStartCommand routes each incoming intent to MediaButtonReceiver with
 * the session controller's media session.
 */
package com.tencent.blackkey.backend.adapters.ipc;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import androidx.media.session.MediaButtonReceiver;

import c.a.b.Disposable;
import c.a.b.a_2;
import c.a.y;

import com.tencent.blackkey.backend.frameworks.media.audio.dispatcher.AudioFocusEventHandler;
import com.tencent.blackkey.backend.frameworks.media.audio.dispatcher.BecomingNoisyHandler;
import com.tencent.blackkey.backend.frameworks.media.audio.manager.MediaSessionController;
import com.tencent.blackkey.backend.frameworks.media.bluetooth.AudioRouteManager;
import com.tencent.blackkey.backend.frameworks.media.extra.MediaExtraManager;
import com.tencent.blackkey.backend.frameworks.media.MediaConfig;
import com.tencent.blackkey.common.log.Logger;
import com.tencent.blackkey.common.frameworks.runtime.ContextUtilKt;
import com.tencent.blackkey.common.frameworks.runtime.IModularContext;
import com.tencent.qqmusic.module.ipcframework.toolbox.IPC;
import com.tencent.qqmusic.module.ipcframework.toolbox.IPCService;

import kotlin.Unit;

import java.io.File;
import java.util.concurrent.Callable;

public final class MusicIPCService extends IPCService {
    /**
     * Added as a MusicProcess connect listener in onCreate; onDestroy must remove this same
     * instance.
     */
    private MediaStateSynchronizer mediaStateSynchronizer;
    /**
     * Holds the MediaExtraManager preparation so onDestroy can dispose it.
     */
    private Disposable disposable;
    /**
     * Set only at the end of onCreate, so if onCreate throws partway, onDestroy skips teardown
     * instead of disposing a null disposable or stopping managers that were never started.
     */
    private boolean initialized;

    @Override
    public void onCreate() {
        IModularContext context = ContextUtilKt.modularContext(this);

        // The config's create hook runs before super.onCreate(), ahead of the base IPCService
        // setup.
        ContextUtilKt.modularContext((Context) this).getConfig(MediaConfig.class).onServiceCreate(context);

        super.onCreate();

        Logger.Companion.i("MusicIPCService", "[onCreate] enter");
        mediaStateSynchronizer = new MediaStateSynchronizer(ContextUtilKt.modularContext(this));
        MusicProcess.addConnectListener(mediaStateSynchronizer);

        // The path is the data directory plus "ipc" and a trailing separator; with a data
        // directory of /data this gives /data/ipc/.
        IPC.get().setIPCPath(Environment.getDataDirectory().toString() + File.separator + "ipc" + File.separator)
                .setMethodProvider(MusicProcess.getPlayEnv())
                .setLogPrinter(new LogPrinterAdapter())
                .setConnectListener(MusicProcess.connectListener);

        // The callable only prepares MediaExtraManager and returns Unit.
        disposable = new a_2(y.g((Callable) () -> {
            context.getManager(MediaExtraManager.class).prepare();
            return Unit.INSTANCE;
        }).agN());

        context.getManager(MediaSessionController.class).start();
        context.getManager(AudioRouteManager.class).start();
        context.getManager(AudioFocusEventHandler.class).start();
        // BecomingNoisyHandler is fetched but not started; onDestroy removes it with
        // destroyManager instead of stopping it.
        context.getManager(BecomingNoisyHandler.class);
        ContextUtilKt.modularContext((Context) this).getConfig(MediaConfig.class).onServiceStart(context, this);

        initialized = true;
        Logger.Companion.i("MusicIPCService", "[onCreate] exit");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!initialized) return;

        MusicProcess.removeConnectListener(mediaStateSynchronizer);

        // Disposed before the managers are stopped.
        disposable.dispose();

        IModularContext context = ContextUtilKt.modularContext(this);
        context.getManager(MediaSessionController.class).stop();
        context.getManager(AudioRouteManager.class).stop();
        context.getManager(AudioFocusEventHandler.class).stop();
        context.destroyManager(BecomingNoisyHandler.class);

        // The config's destroy hook runs last, after every manager has been stopped or destroyed.
        ContextUtilKt.modularContext((Context) this).getConfig(MediaConfig.class).onServiceDestroy(ContextUtilKt.modularContext(this));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        IModularContext context = ContextUtilKt.modularContext(this);
        // The androidx helper dispatches a media-button key event from the intent to the session;
        // other intents, or a null one, are ignored before the base class handles the start.
        MediaButtonReceiver.handleIntent(
                context.getManager(MediaSessionController.class).mediaSession,
                intent);
        return super.onStartCommand(intent, flags, startId);
    }
}
