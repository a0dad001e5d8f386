package com.tencent.qqmusicrecognition.api.qqmusicapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.tencent.blackkey.common.log.Logger;
import com.tencent.blackkey.common.frameworks.crash.CrashHandlerKt;
import com.tencent.qqmusic.third.api.contract.IQQMusicApi;
import com.tencent.qqmusicrecognition.extensions.AppComponents;
import com.tencent.qqmusicrecognition.modular.MusicContext;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

@Metadata(mv = {1, 4, 1}, d1 = {"\0;\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0010\u000b\n\u0002\b\u0006*\u0001\n\b\u00c6\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J(\u0010\u0012\u001a\u00020\u00132\u0016\b\u0002\u0010\u0014\u001a\u0010\u0012\u0004\u0012\u00020\u0016\u0012\u0004\u0012\u00020\u0013\u0018\u00010\u00152\b\b\u0002\u0010\u0017\u001a\u00020\u0016J\u001e\u0010\u0018\u001a\u00020\u00132\u0016\b\u0002\u0010\u0014\u001a\u0010\u0012\u0004\u0012\u00020\u0016\u0012\u0004\u0012\u00020\u0013\u0018\u00010\u0015J\b\u0010\u0019\u001a\u0004\u0018\u00010\bJ\u0006\u0010\u001a\u001a\u00020\u0016J\u0006\u0010\u001b\u001a\u00020\u0013R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0006\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0R\u0010\u0010\u0007\u001a\u0004\u0018\u00010\bX\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\t\u001a\u00020\nX\u0082\u0004\u00a2\u0006\u0004\n\u0002\u0010\u000bR\u001b\u0010\f\u001a\u00020\r8BX\u0082\u0084\u0002\u00a2\u0006\f\n\u0004\b\u0010\u0010\u0011\u001a\u0004\b\u000e\u0010\u000f\u00a8\u0006\u001c"}, d2 = {"Lcom/tencent/qqmusicrecognition/api/qqmusicapi/QQMusicBindHelper;", "", "()V", "QQ_MUSIC_API_SERVICE", "", "QQ_MUSIC_PACKAGE_NAME", "TAG", "api", "Lcom/tencent/qqmusic/third/api/contract/IQQMusicApi;", "conn", "com/tencent/qqmusicrecognition/api/qqmusicapi/QQMusicBindHelper$conn$1", "Lcom/tencent/qqmusicrecognition/api/qqmusicapi/QQMusicBindHelper$conn$1;", "deathRecipient", "Landroid/os/IBinder$DeathRecipient;", "getDeathRecipient", "()Landroid/os/IBinder$DeathRecipient;", "deathRecipient$delegate", "Lkotlin/Lazy;", "bindQQMusic", "", "callback", "Lkotlin/Function1;", "", "retry", "ensureQQMusicBind", "getQQMusicApi", "isBindQQMusic", "unBindQQMusic", "app_release"})
public final class QQMusicBindHelper {
    private static final java.lang.String TAG = "QQMusicBindHelper";
    private static final java.lang.String QQ_MUSIC_PACKAGE_NAME = "com.tencent.qqmusic";
    private static final java.lang.String QQ_MUSIC_API_SERVICE = "com.tencent.qqmusic.third.api.QQMusicApiService";
    @org.jetbrains.annotations.Nullable
    private static com.tencent.qqmusic.third.api.contract.IQQMusicApi api;
    private static final kotlin.Lazy deathRecipient$delegate = LazyKt.lazy(DeathRecipientFactory.INSTANCE);
    private static final BindConnection conn = new BindConnection();
    public static final com.tencent.qqmusicrecognition.api.qqmusicapi.QQMusicBindHelper INSTANCE = new QQMusicBindHelper();
    
    public static final android.os.IBinder.DeathRecipient getDeathRecipient(QQMusicBindHelper helper) {
        return (IBinder.DeathRecipient) deathRecipient$delegate.getValue();
    }
    
    public final void ensureQQMusicBind(@org.jetbrains.annotations.Nullable()
    kotlin.jvm.functions.Function1<? super java.lang.Boolean, kotlin.Unit> callback) {
        bindQQMusic(callback, false);
    }
    
    // Default-argument bridge: always binds as a first attempt, without retry.
    public static void bindQQMusicDefault(com.tencent.qqmusicrecognition.api.qqmusicapi.QQMusicBindHelper helper, kotlin.jvm.functions.Function1 callback, boolean retry, int mask) {
        helper.bindQQMusic(callback, false);
    }
    
    private void bindQQMusic(kotlin.jvm.functions.Function1<? super java.lang.Boolean, kotlin.Unit> callback, boolean retry) {
        if (isBindQQMusic() && callback != null) {
            callback.invoke(Boolean.TRUE);
            return;
        }
        Intent intent = new Intent(QQ_MUSIC_API_SERVICE);
        intent.setPackage(QQ_MUSIC_PACKAGE_NAME);
        intent.setComponent(new ComponentName(QQ_MUSIC_PACKAGE_NAME, QQ_MUSIC_API_SERVICE));
        boolean bindService;
        try {
            bindService = MusicContext.Companion.getContext().bindService(intent, conn, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            CrashHandlerKt.reportCatch(e, "startBindQQMusic failed");
            bindService = false;
        }
        if (!bindService) {
            if (!retry) {
                // Start the QQ Music service first, then try binding once more.
                ComponentName name = null;
                try {
                    name = MusicContext.Companion.getContext().startService(intent);
                } catch (Throwable ignored) {
                }
                if (name != null) {
                    bindQQMusic(callback, true);
                    return;
                }
                if (callback == null) {
                    return;
                }
                callback.invoke(Boolean.FALSE);
            } else {
                if (callback == null) {
                    return;
                }
                callback.invoke(Boolean.FALSE);
            }
        } else {
            conn.callback = new BindCallbackAction(callback);
        }
    }
    
    public static void unBindQQMusic() {
        AppComponents.unbindServiceSafely(MusicContext.Companion.getContext(), conn);
    }
    
    public static boolean isBindQQMusic() {
        return api != null;
    }
    
    public static void setApi(com.tencent.qqmusicrecognition.api.qqmusicapi.QQMusicBindHelper helper, @org.jetbrains.annotations.Nullable()
    com.tencent.qqmusic.third.api.contract.IQQMusicApi api) {
        QQMusicBindHelper.api = api;
    }
    
    @org.jetbrains.annotations.Nullable()
    public static com.tencent.qqmusic.third.api.contract.IQQMusicApi getQQMusicApi() {
        return api;
    }
    
    private QQMusicBindHelper() {
        super();
    }
    
    @kotlin.Metadata(mv = {1, 4, 1}, d1 = {"\0\b\n\0\n\u0002\u0010\u0002\n\0\u0010\0\u001a\u00020\u0001H\n\u00a2\u0006\u0002\b\u0002"}, d2 = {"<anonymous>", "", "invoke"})
    static final class BindCallbackAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0<kotlin.Unit> {
        final kotlin.jvm.functions.Function1 callback;
        
        @java.lang.Override()
        public final kotlin.Unit invoke() {
            kotlin.jvm.functions.Function1 callback = this.callback;
            if (callback != null) {
                callback.invoke(Boolean.TRUE);
            }
            return Unit.INSTANCE;
        }
        
        BindCallbackAction(kotlin.jvm.functions.Function1 callback) {
            super(0);
            this.callback = callback;
        }
    }
    
    @kotlin.Metadata(mv = {1, 4, 1}, d1 = {"\0\b\n\0\n\u0002\u0018\u0002\n\0\u0010\0\u001a\u00020\u0001H\n\u00a2\u0006\u0002\b\u0002"}, d2 = {"<anonymous>", "Landroid/os/IBinder$DeathRecipient;", "invoke"})
    static final class DeathRecipientFactory extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0<android.os.IBinder.DeathRecipient> {
        public static final com.tencent.qqmusicrecognition.api.qqmusicapi.QQMusicBindHelper.DeathRecipientFactory INSTANCE = new DeathRecipientFactory();
        
        @java.lang.Override()
        public final android.os.IBinder.DeathRecipient invoke() {
            return BinderDeathListener.INSTANCE;
        }
        
        DeathRecipientFactory() {
            super(0);
        }
        
        @kotlin.Metadata(mv = {1, 4, 1}, d1 = {"\0\b\n\0\n\u0002\u0010\u0002\n\0\u0010\0\u001a\u00020\u0001H\n\u00a2\u0006\u0002\b\u0002"}, d2 = {"<anonymous>", "", "binderDied"})
        static final class BinderDeathListener implements android.os.IBinder.DeathRecipient {
            public static final com.tencent.qqmusicrecognition.api.qqmusicapi.QQMusicBindHelper.DeathRecipientFactory.BinderDeathListener INSTANCE = new BinderDeathListener();
            
            @java.lang.Override()
            public final void binderDied() {
                Logger.Companion.e(TAG, "[binderDied] ");
                setApi(QQMusicBindHelper.INSTANCE, null);
            }
            
            BinderDeathListener() {
                super();
            }
        }
    }
    
    static final class BindConnection implements android.content.ServiceConnection {
        @org.jetbrains.annotations.Nullable()
        kotlin.jvm.functions.Function0<kotlin.Unit> callback;
        
        @java.lang.Override()
        public final void onServiceDisconnected(@org.jetbrains.annotations.Nullable()
        android.content.ComponentName name) {
            setApi(INSTANCE, null);
        }
        
        @java.lang.Override()
        public final void onServiceConnected(@org.jetbrains.annotations.Nullable()
        android.content.ComponentName name, @org.jetbrains.annotations.Nullable()
        android.os.IBinder service) {
            setApi(INSTANCE, IQQMusicApi.Stub.asInterface(service));
            if (service != null) {
                try {
                    service.linkToDeath(getDeathRecipient(INSTANCE), 0);
                } catch (Exception e) {
                    Logger.Companion.e(TAG, "[onServiceConnected] link to death exception ", e);
                }
            }
            kotlin.jvm.functions.Function0<kotlin.Unit> callback = this.callback;
            if (callback != null) {
                callback.invoke();
            }
            this.callback = null;
        }
        
        BindConnection() {
            super();
        }
    }
}
