package com.tencent.blackkey.platform.backend.adapters.modular;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import c.a.Scheduler;
import c.a.Single;
import c.a.b.CompositeDisposable;
import c.a.b.Disposable;

import com.tencent.blackkey.backend.frameworks.initiating.Init;
import com.tencent.blackkey.backend.frameworks.initiating.InitPhase;
import com.tencent.blackkey.backend.frameworks.media.IMediaServiceConfig;
import com.tencent.blackkey.backend.frameworks.media.audio.IAudioMediaPlayManager;
import com.tencent.blackkey.backend.frameworks.media.audio.stat.AudioStat;
import com.tencent.blackkey.backend.frameworks.media.bluetooth.AudioRouteManager;
import com.tencent.blackkey.backend.frameworks.media.schema.MediaUriConfig;
import com.tencent.blackkey.backend.frameworks.statistics.path.PlayExtraInfo;
import com.tencent.blackkey.backend.frameworks.streaming.audio.IAudioSchema;
import com.tencent.blackkey.common.frameworks.crash.CrashHandlerKt;
import com.tencent.blackkey.common.frameworks.moduler.Implementation;
import com.tencent.blackkey.common.frameworks.runtime.IModularContext;
import com.tencent.blackkey.frontend.usecases.media.notification.AudioPlayNotification;
import com.tencent.blackkey.frontend.usecases.media.notification.AudioPlayNotification.DownloadErrorLogger;
import com.tencent.blackkey.frontend.usecases.media.notification.AudioPlayNotification.PlaybackStateConsumer;
import com.tencent.blackkey.frontend.usecases.media.notification.AudioPlayNotification.ProgressConsumer;
import com.tencent.blackkey.frontend.usecases.media.notification.AudioPlayNotification.UrlDownloadInfoConsumer;
import com.tencent.blackkey.frontend.usecases.media.notification.AudioPlayNotification.UrlDownloadErrorConsumer;
import com.tencent.blackkey.frontend.usecases.media.notification.IAudioPlayNotificationManager;
import com.tencent.blackkey.frontend.usecases.media.notification.NotificationConfig;
import com.tencent.blackkey.frontend.usecases.media.notification.NotificationIntents;
import com.tencent.blackkey.frontend.widget.BKToast;
import com.tencent.blackkey.media.persistence.MediaPlayDatabase;
import com.tencent.blackkey.media.session.radio.PlayMediaLoader;
import com.tencent.blackkey.platform.AppContext;
import com.tencent.blackkey.platform.SchedulerProvider;

import e.Metadata;
import e.a.EmptyList;

import java.util.List;

import dordara.paradox.modules.media.playback.IPlaybackControl;

@Implementation
@Metadata(mv = {1, 1, 16}, d1 = {"\0\u0096\u0001\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\t\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0007\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\u0002\b\u0005\n\u0002\u0010\u0003\n\u0002\b\u0004\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\b\n\0\b\u0007\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\u0018\u0010!\u001a\u00020\"2\u0006\u0010#\u001a\u00020$2\u0006\u0010%\u001a\u00020&H\u0016J\u0010\u0010'\u001a\u00020\"2\u0006\u0010#\u001a\u00020$H\u0016J\u0010\u0010(\u001a\u00020)2\u0006\u0010*\u001a\u00020)H\u0016J\u0010\u0010+\u001a\u00020,2\u0006\u0010*\u001a\u00020,H\u0016J\u0010\u0010-\u001a\u00020.2\u0006\u0010/\u001a\u00020\bH\u0016J\u001a\u00100\u001a\u0002012\b\u00102\u001a\u0004\u0018\u0001032\u0006\u00104\u001a\u00020\bH\u0016J\u0010\u00105\u001a\u00020\u000e2\u0006\u0010/\u001a\u00020\bH\u0016J\b\u00106\u001a\u00020\"H\u0016J\u0018\u00107\u001a\u00020\"2\u0006\u00108\u001a\u0002092\u0006\u0010:\u001a\u000203H\u0016J\u0010\u0010;\u001a\u00020\"2\u0006\u0010#\u001a\u00020$H\u0016J\u0018\u0010<\u001a\u00020\u000e2\u0006\u0010=\u001a\u00020>2\u0006\u0010?\u001a\u00020@H\u0016J\u0018\u0010A\u001a\u00020\u000e2\u0006\u0010B\u001a\u0002032\u0006\u0010C\u001a\u00020DH\u0016R\u0014\u0010\u0003\u001a\u00020\u00048VX\u0096\u0004\u00a2\u0006\u0006\u001a\u0004\b\u0005\u0010\u0006R\u0014\u0010\u0007\u001a\u00020\bX\u0096D\u00a2\u0006\b\n\0\u001a\u0004\b\t\u0010\nR\u000e\u0010\u000b\u001a\u00020\fX\u0082\u0004\u00a2\u0006\u0002\n\0R\u0014\u0010\r\u001a\u00020\u000e8VX\u0096\u0004\u00a2\u0006\u0006\u001a\u0004\b\r\u0010\u000fR\u0014\u0010\u0010\u001a\u00020\u000e8VX\u0096\u0004\u00a2\u0006\u0006\u001a\u0004\b\u0010\u0010\u000fR\u0014\u0010\u0011\u001a\u00020\u00128VX\u0096\u0004\u00a2\u0006\u0006\u001a\u0004\b\u0013\u0010\u0014R\u0014\u0010\u0015\u001a\u00020\u00168VX\u0096\u0004\u00a2\u0006\u0006\u001a\u0004\b\u0017\u0010\u0018R\u0014\u0010\u0019\u001a\u00020\u00128VX\u0096\u0004\u00a2\u0006\u0006\u001a\u0004\b\u001a\u0010\u0014R\u0014\u0010\u001b\u001a\u00020\u00128VX\u0096\u0004\u00a2\u0006\u0006\u001a\u0004\b\u001c\u0010\u0014R\u000e\u0010\u001d\u001a\u00020\u001eX\u0082.\u00a2\u0006\u0002\n\0R\u0014\u0010\u001f\u001a\u00020\b8VX\u0096\u0004\u00a2\u0006\u0006\u001a\u0004\b \u0010\n\u00a8\u0006E"}, d2 = {"Lcom/tencent/blackkey/platform/backend/adapters/modular/AppMediaServiceConfig;", "Lcom/tencent/blackkey/backend/frameworks/media/IMediaServiceConfig;", "()V", "audioSchema", "Lcom/tencent/blackkey/backend/frameworks/streaming/audio/IAudioSchema;", "getAudioSchema", "()Lcom/tencent/blackkey/backend/frameworks/streaming/audio/IAudioSchema;", "defaultPlaySessionId", "", "getDefaultPlaySessionId", "()J", "disposable", "Lio/reactivex/disposables/CompositeDisposable;", "isMainProcess", "", "()Z", "isPlayerProcess", "mediaControlScheduler", "Lio/reactivex/Scheduler;", "getMediaControlScheduler", "()Lio/reactivex/Scheduler;", "mediaPlayDatabase", "Lcom/tencent/blackkey/media/persistence/MediaPlayDatabase;", "getMediaPlayDatabase", "()Lcom/tencent/blackkey/media/persistence/MediaPlayDatabase;", "mediaSessionScheduler", "getMediaSessionScheduler", "mediaStoreScheduler", "getMediaStoreScheduler", "notification", "Lcom/tencent/blackkey/frontend/usecases/media/notification/AudioPlayNotification;", "personalRadioId", "getPersonalRadioId", "afterPlayServiceCreate", "", "context", "Lcom/tencent/blackkey/common/frameworks/runtime/IModularContext;", "service", "Landroid/app/Service;", "beforePlayServiceCreate", "createMainProcessMethod", "Lcom/tencent/blackkey/backend/adapters/ipc/IMainProcessMethods;", "impl", "createPlayProcessMethod", "Lcom/tencent/blackkey/backend/adapters/ipc/IPlayProcessMethods;", "createRadio", "Lcom/tencent/blackkey/media/session/radio/PlayMediaLoader;", "id", "getRadioPlayExtraInfo", "Lcom/tencent/blackkey/backend/frameworks/statistics/path/PlayExtraInfo;", "globalMediaPath", "", "radioId", "isRadio", "notifyLoadingPersonalRadio", "onCatched", "e", "", "msg", "onPlayServiceDestroy", "queuePlaybackReport", "playbackControl", "Lornithopter/paradox/modules/media/playback/IPlaybackControl;", "bundle", "Landroid/os/Bundle;", "serviceBindReport", "serviceName", "errorCode", "", "platform_release"})
public final class AppMediaServiceConfig implements IMediaServiceConfig {
    private final long defaultPlaySessionId = 1L;
    private AudioPlayNotification notification;
    private final CompositeDisposable disposable = new CompositeDisposable();
    
    public AppMediaServiceConfig() {
        super();
    }
    
    @org.jetbrains.annotations.NotNull()
    @java.lang.Override()
    public IAudioSchema getAudioSchema() {
        return (IAudioSchema) MediaUriConfig.INSTANCE;
    }
    
    @org.jetbrains.annotations.NotNull()
    @java.lang.Override()
    public Scheduler getMediaControlScheduler() {
        SchedulerProvider schedulerProvider = AppContext.Companion.get().getSchedulerProvider();
        return schedulerProvider.getScheduler(SchedulerProvider.getMediaControlKey());
    }
    
    @org.jetbrains.annotations.NotNull()
    @java.lang.Override()
    public MediaPlayDatabase getMediaPlayDatabase() {
        return (MediaPlayDatabase) AppContext.Companion.get().mediaPlayDatabaseDelegate.getValue();
    }
    
    @java.lang.Override()
    public void notifyLoadingPersonalRadio() {
        BKToast.show("\u6b63\u5728\u52a0\u8f7d\u66f4\u591a\u6b4c\u66f2", false, 2);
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
    @java.lang.Override()
    public Scheduler getMediaSessionScheduler() {
        SchedulerProvider schedulerProvider = AppContext.Companion.get().getSchedulerProvider();
        return schedulerProvider.getScheduler(SchedulerProvider.getMediaSessionKey());
    }
    
    @org.jetbrains.annotations.NotNull()
    @java.lang.Override()
    public Scheduler getMediaStoreScheduler() {
        SchedulerProvider schedulerProvider = AppContext.Companion.get().getSchedulerProvider();
        return schedulerProvider.getScheduler(SchedulerProvider.getMediaStoreKey());
    }
    
    @org.jetbrains.annotations.NotNull()
    @java.lang.Override()
    public PlayMediaLoader createRadio() {
        // A loader that stays idle and always yields an empty result
        return (PlayMediaLoader) new PlayMediaLoader() {
            @java.lang.Override()
            public final PlayMediaLoader.State getState() {
                return PlayMediaLoader.State.Idle;
            }

            @java.lang.Override()
            public final Single<PlayMediaLoader.LoadResult> loadMore() {
                Single single = Single.just(new PlayMediaLoader.LoadResult(-1L, (List) EmptyList.INSTANCE, false));
                return single;
            }

            @java.lang.Override()
            public final Single<PlayMediaLoader.LoadResult> loadFirst() {
                Single single = Single.just(new PlayMediaLoader.LoadResult(-1L, (List) EmptyList.INSTANCE, true));
                return single;
            }
        };
    }
    
    @org.jetbrains.annotations.NotNull()
    @java.lang.Override()
    public PlayExtraInfo getRadioPlayExtraInfo(@org.jetbrains.annotations.Nullable()
    java.lang.String globalMediaPath, long radioId) {
        return new PlayExtraInfo(globalMediaPath, null, null, 0, 0L,
                AudioStat.RADIO.getStatValue(), radioId, null, 158);
    }
    
    @java.lang.Override()
    public long getDefaultPlaySessionId() {
        return defaultPlaySessionId;
    }
    
    @java.lang.Override()
    public void onCatched(@org.jetbrains.annotations.NotNull()
    java.lang.Throwable e, @org.jetbrains.annotations.NotNull()
    java.lang.String msg) {
        CrashHandlerKt.reportCatch(e, msg);
    }
    
    @java.lang.Override()
    public void beforePlayServiceCreate(@org.jetbrains.annotations.NotNull()
    IModularContext context) {
        AppContext appContext = (AppContext) context;
        Init.start(appContext, InitPhase.RequiredPermissionGranted);
        Init.start(appContext, InitPhase.PlayerServiceCreated);
    }
    
    @java.lang.Override()
    public void afterPlayServiceCreate(@org.jetbrains.annotations.NotNull()
    IModularContext context, @org.jetbrains.annotations.NotNull()
    Service service) {
        AppContext.Companion.get().getManager(IAudioPlayNotificationManager.class)
                .setNotificationStyle(NotificationConfig.Style.System);
        context.getManager(IAudioMediaPlayManager.class);
        disposable.clear();
        AudioPlayNotification audioPlayNotification = new AudioPlayNotification((AppContext) context, service);
        notification = audioPlayNotification;
        audioPlayNotification.lifecycleRegistry.a(Lifecycle.State.STARTED);
        LiveData<Boolean> downloadError = audioPlayNotification.viewModel.getDownloadError();
        LifecycleOwner owner = (LifecycleOwner) audioPlayNotification;
        downloadError.observe(owner, (Observer) new DownloadErrorLogger(audioPlayNotification));
        audioPlayNotification.viewModel.getPlaybackState().observe(owner, (Observer) new PlaybackStateConsumer(audioPlayNotification));
        audioPlayNotification.viewModel.getProgress().observe(owner, (Observer) new ProgressConsumer(audioPlayNotification));
        audioPlayNotification.viewModel.getUrlDownloadInfo().observe(owner, (Observer) new UrlDownloadInfoConsumer(audioPlayNotification));
        audioPlayNotification.viewModel.getUrlDownloadError().observe(owner, (Observer) new UrlDownloadErrorConsumer(audioPlayNotification));
        Context rootContext = audioPlayNotification.modularContext.getRootContext();
        BroadcastReceiver receiver = audioPlayNotification.receiver;
        IntentFilter filter = new IntentFilter();
        filter.addAction(AudioRouteManager.INTENT_ACTION);
        filter.addAction(NotificationIntents.getAction());
        rootContext.registerReceiver(receiver, filter);
    }
    
    @java.lang.Override()
    public void onPlayServiceDestroy(@org.jetbrains.annotations.NotNull()
    IModularContext context) {
        disposable.dispose();
        AudioPlayNotification audioPlayNotification = this.notification;
        audioPlayNotification.mViewModelStore.clear();
        audioPlayNotification.modularContext.getRootContext().unregisterReceiver(audioPlayNotification.receiver);
        audioPlayNotification.lifecycleRegistry.a(Lifecycle.State.DESTROYED);
        audioPlayNotification.notificationController.hide();
        Disposable subscription = audioPlayNotification.subscription;
        if (subscription != null) {
            subscription.dispose();
        }
    }
    
    @java.lang.Override()
    public boolean queuePlaybackReport(@org.jetbrains.annotations.NotNull()
    IPlaybackControl playbackControl, @org.jetbrains.annotations.NotNull()
    Bundle bundle) {
        return false;
    }
}
