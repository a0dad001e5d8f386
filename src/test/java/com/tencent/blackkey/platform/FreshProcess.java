package com.tencent.blackkey.platform;

import android.os.Looper;

import com.bumptech.glide.Glide;
import android.content.SharedPreferences;
import com.tencent.qqmusicrecognition.bussiness.history.RecognizeHistoryManager;
import com.tencent.qqmusicrecognition.bussiness.login.account.OpenIDPreferences;
import com.milevio.core.util.ContextHolder;
import com.tencent.blackkey.backend.frameworks.component.ComponentRegistry;
import com.tencent.blackkey.backend.frameworks.initiating.Init;
import com.tencent.blackkey.backend.frameworks.network.NetworkManager;
import com.tencent.blackkey.backend.frameworks.statistics.lifecycle.activity.ActivityLifecycleRegistry;
import com.tencent.blackkey.backend.frameworks.statistics.navigation.CurrentActivityPlugin;
import com.tencent.qqmusic.module.common.Global;
import com.tencent.qqmusic.module.common.network.NetworkObserver;
import com.tencent.qqmusic.module.common.network.NetworkStatusManager;
import com.tencent.qqmusic.module.common.network.NetworkUtil;
import com.tencent.qqmusicplayerprocess.network.device.CommonParamPacker;
import com.tencent.qqmusicrecognition.base.InitHelp;
import com.tencent.qqmusicrecognition.recognize.RecognizeManager;
import com.tencent.qqmusicrecognition.bussiness.radio.RadioKeeper;
import com.tencent.qqmusicrecognition.util.PlaybackController;
import com.tencent.qqmusicrecognition.bussiness.boot.mm.BootConfigHolder;

import org.koin.core.context.GlobalContext;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPausedMessageQueue;
import org.robolectric.util.ReflectionHelpers;
import com.tencent.qqmusicrecognition.bussiness.scanmv.download.ScanModel;

import java.util.Collection;

import stubs.server.LocalServer;
import java.util.Set;

/**
 * Each test starts as a new process would, before Robolectric creates the application that the
 * manifest names: the host's own default uncaught-exception handler (else the start would chain the
 * app's handler onto itself), the app's servers (the local server) up, no AppContext yet, no init
 * phase run, the network not set up, no application context cached by the common modules, no
 * start work done after the privacy consent (Koin not started), no recognition recording, and no activity, activity listener
 * or component (the trackers of earlier tests' contexts) known, no request parameter (the signed-in
 * user's) kept and the app's and user's parameters still to be prepared at the first request, the network
 * not yet seen and no image loader made.
 * Registered in META-INF/services.
 */
public final class FreshProcess implements TestEnvironmentLifecyclePlugin {
    /** The JVM's own default handler, before any test's start chained the app's handler onto it. */
    private static final Thread.UncaughtExceptionHandler HOST_HANDLER = Thread.getDefaultUncaughtExceptionHandler();
    /** The request parameters that name the signed-in user (PlatformCycloneInitiator, NetworkInitHelper). */
    private static final String[] USER_PARAMS = {"musicid", "tmeLoginType", "qq", "authst", "access_token",
            "token_expiresAt", "open_id", "refresh_token", "psrf_qqopenid", "psrf_qqrefresh_token", "wxopenid",
            "wxrefresh_token", "uin"};

    @Override
    public void onSetupApplicationState() {
        Thread.setDefaultUncaughtExceptionHandler(HOST_HANDLER);
        FreshAppContext.forget();
        ReflectionHelpers.<Set<?>>getField(Init.INSTANCE, "initiatedPhases").clear();
        ReflectionHelpers.setField(NetworkManager.INSTANCE, "initiated", false);
        ReflectionHelpers.setField(InitHelp.INSTANCE, "initFinished", false);
        GlobalContext.INSTANCE.stop();
        ReflectionHelpers.setStaticField(Global.class, "context", null);
        ReflectionHelpers.setStaticField(ContextHolder.class, "currentContext", null);
        ReflectionHelpers.setStaticField(CurrentActivityPlugin.class, "currentActivityRef", null);
        ReflectionHelpers.<Collection<?>>getStaticField(ActivityLifecycleRegistry.class, "listeners").clear();
        ReflectionHelpers.setStaticField(ActivityLifecycleRegistry.class, "application", null);
        ReflectionHelpers.<Collection<?>>getField(ComponentRegistry.instance, "components").clear();
        CommonParamPacker.getInstance().primaryPending = true;
        CommonParamPacker.getInstance().secondaryPending = true;
        for (String userParam : USER_PARAMS) {
            CommonParamPacker.getInstance().removeParam(userParam);
        }
        // the earlier app's screens may still lay out or bind late (a song it left playing): they load no
        // image more, not even one they loaded before (its request would start again on the torn-down loader)
        Glide earlier = ReflectionHelpers.getStaticField(Glide.class, "glide");
        if (earlier != null) {
            for (com.bumptech.glide.RequestManager images : new java.util.ArrayList<>(ReflectionHelpers.<java.util.List<com.bumptech.glide.RequestManager>>getField(earlier, "managers"))) {
                images.pauseAllRequests();
                images.onDestroy();
            }
        }
        Glide.tearDown();
        if (Looper.getMainLooper() != null) {
            // nothing the previous test's app posted late (a toast, say) waits on the main thread
            ((ShadowPausedMessageQueue) Shadow.extract(Looper.getMainLooper().getQueue())).reset();
            // the network as a new process first sees it: not fetched, never connected, nobody listening
            NetworkObserver network = NetworkStatusManager.observer();
            ReflectionHelpers.setField(network, "mCurNetBean", NetworkUtil.NetworkBean.create(NetworkUtil.TYPE_INIT));
            ReflectionHelpers.setField(network, "neverConnected", true);
            ReflectionHelpers.setField(network, "mLastUpdateTime", 0L);
            ReflectionHelpers.setField(network, "mDebugNetBean", null);
            ReflectionHelpers.<Collection<?>>getField(network, "mListeners").clear();
            CommonParamPacker.getInstance().coldParamsPending = true;
            // no song list, current song or listener of an earlier test's app in the player, nor radio songs kept
            ReflectionHelpers.setStaticField(PlaybackController.class, "songs", java.util.Collections.emptyList());
            ReflectionHelpers.setStaticField(PlaybackController.class, "medias", java.util.Collections.emptyList());
            ReflectionHelpers.setStaticField(PlaybackController.class, "currentMediaId", -1L);
            ReflectionHelpers.setStaticField(PlaybackController.class, "observedManager", null);
            io.reactivex.disposables.Disposable played = ReflectionHelpers.getStaticField(PlaybackController.class, "subscription");
            if (played != null) {
                played.dispose();
            }
            ReflectionHelpers.<Collection<?>>getStaticField(PlaybackController.class, "observers").clear();
            RadioKeeper.reset();
            // no recognition of an earlier test records on: a new process has none running
            RecognizeManager.INSTANCE.stopRecognize();
        }
        // the servers' data as their files give them: what an earlier test changed there is gone
        LocalServer.store().reset();
        // preferences opened once per process (the recognition history, the signed-in account) are still
        // the previous test's app's: a new process finds them empty
        clearPreferences(RecognizeHistoryManager.class, "sp$delegate");
        clearPreferences(OpenIDPreferences.class, "spLazy");
        // no boot settings from the server yet, and the device's id as a device has one
        BootConfigHolder.update(null, null);
        android.provider.Settings.System.putString(null, android.provider.Settings.System.ANDROID_ID, "5f2b7c1e9a3d4e60");
        // nothing in front of the camera; the scan model's downloader was the previous app's
        Camera.reset();
        ReflectionHelpers.setField(ScanModel.INSTANCE, "downloadManager", null);
    }

    private static void clearPreferences(Class<?> holder, String lazyField) {
        kotlin.Lazy<?> preferences = ReflectionHelpers.getStaticField(holder, lazyField);
        if (preferences.isInitialized()) {
            ((SharedPreferences) preferences.getValue()).edit().clear().commit();
        }
    }
}
