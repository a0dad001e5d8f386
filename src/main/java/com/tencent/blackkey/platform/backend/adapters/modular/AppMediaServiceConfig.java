package com.tencent.blackkey.platform.backend.adapters.modular;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import io.reactivex.Scheduler;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import com.tencent.blackkey.backend.frameworks.initiating.Init;
import com.tencent.blackkey.backend.frameworks.initiating.InitPhase;
import com.tencent.blackkey.backend.frameworks.media.MediaConfig;
import com.tencent.blackkey.backend.frameworks.media.audio.IAudioMediaPlayManager;
import com.tencent.blackkey.backend.frameworks.media.bluetooth.AudioRouteManager;
import com.tencent.blackkey.common.frameworks.crash.CrashHandlerKt;
import com.tencent.blackkey.common.frameworks.moduler.Implementation;
import com.tencent.blackkey.common.frameworks.runtime.IModularContext;
import com.tencent.blackkey.frontend.usecases.media.notification.AudioPlayNotification;
import com.tencent.blackkey.frontend.usecases.media.notification.AudioPlayNotification.PlaybackStateConsumer;
import com.tencent.blackkey.frontend.usecases.media.notification.AudioPlayNotification.ProgressConsumer;
import com.tencent.blackkey.frontend.usecases.media.notification.AudioPlayNotification.UrlDownloadErrorConsumer;
import com.tencent.blackkey.frontend.usecases.media.notification.IAudioPlayNotificationManager;
import com.tencent.blackkey.frontend.usecases.media.notification.IAudioPlayNotification;
import com.tencent.blackkey.frontend.usecases.media.notification.NotificationIntents;
import com.tencent.blackkey.frontend.widget.BKToast;
import com.tencent.blackkey.media.persistence.MediaPlayDatabase;
import com.tencent.blackkey.media.session.radio.PlayMediaLoader;
import com.tencent.blackkey.platform.AppContext;
import com.tencent.blackkey.platform.SchedulerProvider;

import dordara.paradox.modules.media.playback.IPlaybackControl;

@Implementation
public final class AppMediaServiceConfig implements MediaConfig {
    private final long defaultPlaySessionId = 1L;
    private AudioPlayNotification notification;
    private final CompositeDisposable disposable = new CompositeDisposable();
    
    public AppMediaServiceConfig() {
        super();
    }
    
    @org.jetbrains.annotations.NotNull()
    @java.lang.Override()
    public Scheduler getMediaControlScheduler() {
        SchedulerProvider schedulerProvider = AppContext.Companion.get().getSchedulerProvider();
        return schedulerProvider.getScheduler(SchedulerProvider.getMediaControlKey());
    }
    
    @org.jetbrains.annotations.NotNull()
    @java.lang.Override()
    public MediaPlayDatabase getDatabase() {
        return AppContext.Companion.get().getMediaPlayDatabase();
    }
    
    public void notifyLoadingPersonalRadio() {
        BKToast.show("\u6b63\u5728\u52a0\u8f7d\u66f4\u591a\u6b4c\u66f2", false);
    }
    
    @java.lang.Override()
    public boolean isMainProcess() {
        return AppContext.Companion.get().processInfo.isMainProcess();
    }
    
    @java.lang.Override()
    public boolean isPlayerProcess() {
        return AppContext.Companion.get().processInfo.isPlayerProcess();
    }
    
    @org.jetbrains.annotations.NotNull()
    public Scheduler getMediaSessionScheduler() {
        SchedulerProvider schedulerProvider = AppContext.Companion.get().getSchedulerProvider();
        return schedulerProvider.getScheduler(SchedulerProvider.getMediaSessionKey());
    }
    
    @org.jetbrains.annotations.NotNull()
    public Scheduler getMediaStoreScheduler() {
        SchedulerProvider schedulerProvider = AppContext.Companion.get().getSchedulerProvider();
        return schedulerProvider.getScheduler(SchedulerProvider.getMediaStoreKey());
    }
    
    @org.jetbrains.annotations.NotNull()
    @java.lang.Override()
    public PlayMediaLoader createRadio() {
        // A loader with no songs of its own: the app plays no radio through it
        return new PlayMediaLoader() {
        };
    }
    
    @java.lang.Override()
    public long getMainSessionId() {
        return defaultPlaySessionId;
    }
    
    @java.lang.Override()
    public void handleError(@org.jetbrains.annotations.NotNull()
    java.lang.Throwable e, @org.jetbrains.annotations.NotNull()
    java.lang.String msg) {
        CrashHandlerKt.reportCatch(e, msg);
    }
    
    @java.lang.Override()
    public void onServiceCreate(@org.jetbrains.annotations.NotNull()
    IModularContext context) {
        AppContext appContext = (AppContext) context;
        Init.start(appContext, InitPhase.RequiredPermissionGranted);
        Init.start(appContext, InitPhase.PlayerServiceCreated);
    }
    
    @java.lang.Override()
    public void init(@org.jetbrains.annotations.NotNull()
    IModularContext context, @org.jetbrains.annotations.NotNull()
    Service service) {
        AppContext.Companion.get().getManager(IAudioPlayNotificationManager.class)
                .setNotificationStyle(IAudioPlayNotification.NotificationStyle.System);
        context.getManager(IAudioMediaPlayManager.class);
        disposable.clear();
        AudioPlayNotification audioPlayNotification = new AudioPlayNotification((AppContext) context, service);
        notification = audioPlayNotification;
        audioPlayNotification.lifecycleRegistry.setCurrentState(Lifecycle.State.STARTED);
        LifecycleOwner owner = audioPlayNotification;
        audioPlayNotification.viewModel.getPlaybackState().observe(owner, new PlaybackStateConsumer(audioPlayNotification));
        audioPlayNotification.viewModel.getProgress().observe(owner, new ProgressConsumer(audioPlayNotification));
        audioPlayNotification.viewModel.getUrlDownloadError().observe(owner, new UrlDownloadErrorConsumer(audioPlayNotification));
        Context rootContext = audioPlayNotification.modularContext.getRootContext();
        BroadcastReceiver receiver = audioPlayNotification.receiver;
        IntentFilter filter = new IntentFilter();
        filter.addAction(AudioRouteManager.routeChangedAction);
        filter.addAction(NotificationIntents.getAction());
        rootContext.registerReceiver(receiver, filter);
    }
    
    @java.lang.Override()
    public void release(@org.jetbrains.annotations.NotNull()
    IModularContext context) {
        disposable.dispose();
        AudioPlayNotification audioPlayNotification = this.notification;
        audioPlayNotification.mViewModelStore.clear();
        audioPlayNotification.modularContext.getRootContext().unregisterReceiver(audioPlayNotification.receiver);
        audioPlayNotification.lifecycleRegistry.setCurrentState(Lifecycle.State.DESTROYED);
        audioPlayNotification.notificationController.hide();
        Disposable subscription = audioPlayNotification.subscription;
        if (subscription != null) {
            subscription.dispose();
        }
    }
    
    public boolean queuePlaybackReport(@org.jetbrains.annotations.NotNull()
    IPlaybackControl playbackControl, @org.jetbrains.annotations.NotNull()
    Bundle bundle) {
        return false;
    }

    @java.lang.Override()
    public void onServiceStart(@org.jetbrains.annotations.NotNull()
    IModularContext context, @org.jetbrains.annotations.NotNull()
    Service service) {
        init(context, service);
    }

    @java.lang.Override()
    public void onServiceDestroy(@org.jetbrains.annotations.NotNull()
    IModularContext context) {
        release(context);
    }
}
