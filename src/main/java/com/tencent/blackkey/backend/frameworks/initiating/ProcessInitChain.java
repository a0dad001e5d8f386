package com.tencent.blackkey.backend.frameworks.initiating;

import android.content.Context;
import android.os.Process;

import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapterFactory;
import com.logger.core.LogAdapter;
import com.logger.core.LogManager;
import com.tencent.blackkey.utils.NetworkUtils;
import com.tencent.blackkey.backend.adapters.gson.BooleanTypeAdapter;
import com.tencent.blackkey.backend.adapters.gson.DateTypeAdapter;
import com.tencent.blackkey.backend.adapters.gson.IntegerTypeAdapter;
import com.tencent.blackkey.backend.adapters.gson.LongTypeAdapter;
import com.tencent.blackkey.backend.adapters.gson.NullSafeListAdapter;
import com.tencent.blackkey.backend.frameworks.network.NetworkManager;
import com.tencent.blackkey.backend.frameworks.streaming.audio.source.QQMusicSource;
import com.tencent.blackkey.backend.frameworks.streaming.audio.source.QQMusicSourceRegistry;
import com.tencent.blackkey.bootstrap.Step;
import com.tencent.blackkey.common.frameworks.boradcast.ActionCreator;
import com.tencent.blackkey.common.frameworks.crash.CrashHandler;
import com.tencent.blackkey.common.frameworks.env.ProcessInfo;
import com.tencent.blackkey.common.frameworks.runtime.IModularContext;
import com.tencent.blackkey.common.logging.XLogAdapter;
import com.tencent.blackkey.common.utils.GsonHelper;
import com.tencent.blackkey.common.log.Logger;
import com.tencent.blackkey.common.log.Logger.Companion.UncaughtHandler;
import com.tencent.blackkey.media.source.MediaSourceProvider;
import com.tencent.blackkey.platform.AppContext;
import com.tencent.qqmusiccommon.util.parser.JsonHelper;
import com.tencent.tme.platform.push.contracts.PushManager2;

import io.reactivex.Completable;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Callable;

/**
 * {@link InitChain} for all processes
 */
@Metadata(mv = {1, 1, 16}, d1 = {"\0$\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\0\n\u0002\u0018\u0002\n\0\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\u0010\u0010\u0003\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u0006H\u0016J\u0018\u0010\u0007\u001a\u00020\b2\u0006\u0010\u0005\u001a\u00020\u00062\u0006\u0010\t\u001a\u00020\nH\u0016\u00a8\u0006\u000b"}, d2 = {"Lcom/tencent/blackkey/backend/frameworks/initiating/ProcessInitChain;", "Lcom/tencent/blackkey/backend/frameworks/initiating/IInitChain;", "()V", "createStep", "Lcom/tencent/blackkey/bootstrap/Step;", "bkContext", "Lcom/tencent/blackkey/common/frameworks/runtime/IModularContext;", "matchPhase", "", "phase", "Lcom/tencent/blackkey/backend/frameworks/initiating/InitPhase;", "platform_release"})
public final class ProcessInitChain implements InitChain {
    @Override // com.tencent.blackkey.backend.frameworks.initiating.InitChain
    public final boolean matchPhase(IModularContext bkContext, InitPhase phase) {
        Intrinsics.checkParameterIsNotNull(bkContext, "bkContext");
        Intrinsics.checkParameterIsNotNull(phase, "phase");
        return phase == InitPhase.ProcessCreated;
    }

    @Override // com.tencent.blackkey.backend.frameworks.initiating.InitChain
    public final Step createStep(IModularContext bkContext) {
        Intrinsics.checkParameterIsNotNull(bkContext, "bkContext");
        ActionCreator actionCreator = ActionCreator.INSTANCE;
        String packageName = bkContext.getRootContext().getPackageName();
        Intrinsics.checkExpressionValueIsNotNull(packageName, "bkContext.rootContext.packageName");
        actionCreator.init(packageName);
        AppContext appContext = AppContext.Companion.from(bkContext.getRootContext());
        ProcessInfo processInfo = appContext.processInfo;
        {
            LogAdapter logAdapter = new XLogAdapter(appContext.getStorageConfig().log.file(), appContext.getEnv().getDebug(), processInfo.getProcessName());
            Context rootContext = bkContext.getRootContext();
            Intrinsics.checkParameterIsNotNull(rootContext, "context");
            Intrinsics.checkParameterIsNotNull(logAdapter, "adapter");
            LogManager.init(rootContext);
            LogManager.setAdapter(logAdapter);
            Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
            Logger.defaultHandler = defaultUncaughtExceptionHandler;
            Thread.setDefaultUncaughtExceptionHandler(UncaughtHandler.INSTANCE);
            Logger.Companion.i("ProcessInitChain", processInfo.getProcessName() + "(" + Process.myPid() + ")---v" + appContext.getEnv().getVersionName() + 'r' + appContext.getEnv().getRevision());
            Context rootContext2 = bkContext.getRootContext();
            Completable crashInit = Completable.fromCallable(new CrashHandlerInit(bkContext));
            Step step = new Step("Crash", crashInit, new Step[0]);
            Step step2 = new Step("SessionCache", SessionCacheInit.INSTANCE, new Step[0]);
            ApplicationCacheInit applicationCacheInit = new ApplicationCacheInit(rootContext2);
            Step step3 = new Step("Apn", applicationCacheInit, new Step[0]);
            Step step4 = new Step("Gson", GsonInit.INSTANCE, new Step[0]);
            Step step8 = new Step("Network", NetworkInit.INSTANCE, step, step3, step4, step2);
            Step step6 = new Step("Ipc-Init", IpcInit.INSTANCE, new Step[0]);
            Step step7 = new Step("Player", new PlayerInit(bkContext), new Step[0]);
            Step step5 = new Step("TrackerInit", new TrackerInit(bkContext), step8);
            if (processInfo.isMainProcess()) {
                return new Step("MainProcess", MainProcessStep.INSTANCE, new Step("Push", PushInit.INSTANCE, step8), step8, step6, step5,
                        new Step("Portal", new com.tencent.blackkey.frontend.adapters.portal.PortalInit(bkContext)));
            } else if (processInfo.isPlayerProcess()) {
                return new Step("PlayerProcess", PlayerProcessStep.INSTANCE, step6, step7, step8, step5);
            } else {
                return new Step("No-op-" + processInfo.getProcessName(), NoOpStep.INSTANCE, new Step[0]);
            }
        }
    }

    @Metadata(mv = {1, 1, 16}, d1 = {"\0\b\n\0\n\u0002\u0010\u0002\n\0\u0010\0\u001a\u00020\u0001H\n\u00a2\u0006\u0002\b\u0002"}, d2 = {"<anonymous>", "", "invoke"})
    public static final class MainProcessStep extends Lambda<Unit> implements Function0<Unit> {
        public static final MainProcessStep INSTANCE = new MainProcessStep();

        MainProcessStep() {
            super(0);
        }

        @Override // kotlin.jvm.functions.Function0
        public final Unit invoke() {
            return Unit.INSTANCE;
        }
    }

    @Metadata(mv = {1, 1, 16}, d1 = {"\0\b\n\0\n\u0002\u0010\u0002\n\0\u0010\0\u001a\u00020\u0001H\n\u00a2\u0006\u0002\b\u0002"}, d2 = {"<anonymous>", "", "invoke"})
    static final class PlayerProcessStep extends Lambda<Unit> implements Function0<Unit> {
        public static final PlayerProcessStep INSTANCE = new PlayerProcessStep();

        PlayerProcessStep() {
            super(0);
        }

        @Override // kotlin.jvm.functions.Function0
        public final Unit invoke() {
            return Unit.INSTANCE;
        }
    }

    @Metadata(mv = {1, 1, 16}, d1 = {"\0\b\n\0\n\u0002\u0010\u0002\n\0\u0010\0\u001a\u00020\u0001H\n\u00a2\u0006\u0002\b\u0002"}, d2 = {"<anonymous>", "", "invoke"})
    static final class NoOpStep extends Lambda<Unit> implements Function0<Unit> {
        public static final NoOpStep INSTANCE = new NoOpStep();

        NoOpStep() {
            super(0);
        }

        @Override // kotlin.jvm.functions.Function0
        public final Unit invoke() {
            return Unit.INSTANCE;
        }
    }

    @Metadata(mv = {1, 1, 16}, d1 = {"\0\b\n\0\n\u0002\u0010\u0002\n\0\u0010\0\u001a\u00020\u0001H\n\u00a2\u0006\u0002\b\u0002"}, d2 = {"<anonymous>", "", "invoke"})
    static final class ApplicationCacheInit extends Lambda<Unit> implements Function0<Unit> {
        final Context applicationContext;

        @Override // kotlin.jvm.functions.Function0
        public final Unit invoke() {
            NetworkUtils.init(this.applicationContext);
            return Unit.INSTANCE;
        }

        ApplicationCacheInit(Context context) {
            super(0);
            this.applicationContext = context;
        }
    }

    @Metadata(mv = {1, 1, 16}, d1 = {"\0\f\n\0\n\u0002\u0010\u0002\n\u0002\u0018\u0002\n\0\u0010\0\u001a\u00020\u0001*\u00020\u0002H\n\u00a2\u0006\u0002\b\u0003"}, d2 = {"<anonymous>", "", "Lcom/google/gson/GsonBuilder;", "invoke"})
    static final class GsonConfigurer extends Lambda implements Function1 {
        public static final GsonConfigurer INSTANCE = new GsonConfigurer();

        GsonConfigurer() {
            super(1);
        }

        @Override // kotlin.jvm.functions.Function1
        public final Object invoke(Object o) {
            GsonBuilder gsonBuilder = (GsonBuilder) o;
            Intrinsics.checkParameterIsNotNull(gsonBuilder, "$receiver");
            gsonBuilder.registerTypeAdapter(Boolean.class, new BooleanTypeAdapter());
            gsonBuilder.registerTypeAdapter(Boolean.TYPE, new BooleanTypeAdapter());
            gsonBuilder.registerTypeAdapter(Long.class, new LongTypeAdapter());
            gsonBuilder.registerTypeAdapter(Long.TYPE, new LongTypeAdapter());
            gsonBuilder.registerTypeAdapter(Integer.class, new IntegerTypeAdapter());
            gsonBuilder.registerTypeAdapter(Integer.TYPE, new IntegerTypeAdapter());
            gsonBuilder.registerTypeAdapter(Date.class, new DateTypeAdapter((DateFormat) new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)));
            TypeAdapterFactory factory = NullSafeListAdapter.getFactory();
            gsonBuilder.registerTypeAdapterFactory(factory);
            return Unit.INSTANCE;
        }
    }

    @Metadata(mv = {1, 1, 16}, d1 = {"\0\b\n\0\n\u0002\u0010\u0002\n\0\u0010\0\u001a\u00020\u0001H\n\u00a2\u0006\u0002\b\u0002"}, d2 = {"<anonymous>", "", "invoke"})
    static final class GsonInit extends Lambda<Unit> implements Function0<Unit> {
        public static final GsonInit INSTANCE = new GsonInit();

        GsonInit() {
            super(0);
        }

        @Override // kotlin.jvm.functions.Function0
        public final Unit invoke() {
            GsonHelper.init((Function1) GsonConfigurer.INSTANCE);
            JsonHelper.gson = GsonHelper.getGson();
            return Unit.INSTANCE;
        }
    }

    @Metadata(mv = {1, 1, 16}, d1 = {"\0\b\n\0\n\u0002\u0010\u0002\n\0\u0010\0\u001a\u00020\u0001H\n\u00a2\u0006\u0002\b\u0002"}, d2 = {"<anonymous>", "", "invoke"})
    static final class IpcInit extends Lambda<Unit> implements Function0<Unit> {
        public static final IpcInit INSTANCE = new IpcInit();

        IpcInit() {
            super(0);
        }

        @Override // kotlin.jvm.functions.Function0
        public final Unit invoke() {
            return Unit.INSTANCE;
        }
    }

    @Metadata(mv = {1, 1, 16}, d1 = {"\0\b\n\0\n\u0002\u0010\u0002\n\0\u0010\0\u001a\u00020\u0001H\n\u00a2\u0006\u0002\b\u0002"}, d2 = {"<anonymous>", "", "invoke"})
    static final class NetworkInit extends Lambda<Unit> implements Function0<Unit> {
        public static final NetworkInit INSTANCE = new NetworkInit();

        NetworkInit() {
            super(0);
        }

        @Override // kotlin.jvm.functions.Function0
        public final Unit invoke() {
            NetworkManager.init((Context) AppContext.Companion.get());
            return Unit.INSTANCE;
        }
    }

    @Metadata(mv = {1, 1, 16}, d1 = {"\0\b\n\0\n\u0002\u0018\u0002\n\0\u0010\0\u001a\u00020\u0001H\n\u00a2\u0006\u0002\b\u0002"}, d2 = {"<anonymous>", "Lcom/tencent/blackkey/backend/frameworks/streaming/audio/providers/QQMusicSource;", "create"})
    static final class QQMusicSourceFactory implements QQMusicSourceRegistry.ProviderFactory {
        final PlayerInit playerInit;

        @Override // com.tencent.blackkey.backend.frameworks.streaming.audio.source.QQMusicSourceRegistry.ProviderFactory
        public final MediaSourceProvider create() {
            return new QQMusicSource(this.playerInit.context.getRootContext());
        }

        QQMusicSourceFactory(PlayerInit playerInit) {
            this.playerInit = playerInit;
        }
    }

    @Metadata(mv = {1, 1, 16}, d1 = {"\0\b\n\0\n\u0002\u0010\u0002\n\0\u0010\0\u001a\u00020\u0001H\n\u00a2\u0006\u0002\b\u0002"}, d2 = {"<anonymous>", "", "invoke"})
    static final class PlayerInit extends Lambda<Unit> implements Function0<Unit> {
        final IModularContext context;

        @Override // kotlin.jvm.functions.Function0
        public final Unit invoke() {
            QQMusicSourceRegistry.register("QQMusicSource", new QQMusicSourceFactory(this));
            return Unit.INSTANCE;
        }

        PlayerInit(IModularContext iModularContext) {
            super(0);
            this.context = iModularContext;
        }
    }

    @Metadata(mv = {1, 1, 16}, d1 = {"\0\b\n\0\n\u0002\u0010\u0002\n\0\u0010\0\u001a\u00020\u0001H\n\u00a2\u0006\u0002\b\u0002"}, d2 = {"<anonymous>", "", "invoke"})
    static final class PushInit extends Lambda<Unit> implements Function0<Unit> {
        public static final PushInit INSTANCE = new PushInit();

        PushInit() {
            super(0);
        }

        @Override // kotlin.jvm.functions.Function0
        public final Unit invoke() {
            AppContext.Companion.get().getManager(PushManager2.class);
            return Unit.INSTANCE;
        }
    }

    @Metadata(mv = {1, 1, 16}, d1 = {"\0\b\n\0\n\u0002\u0010\u0002\n\0\u0010\0\u001a\u00020\u0001H\n\u00a2\u0006\u0002\b\u0002"}, d2 = {"<anonymous>", "", "invoke"})
    static final class SessionCacheInit extends Lambda<Unit> implements Function0<Unit> {
        public static final SessionCacheInit INSTANCE = new SessionCacheInit();

        SessionCacheInit() {
            super(0);
        }

        @Override // kotlin.jvm.functions.Function0
        public final Unit invoke() {
            return Unit.INSTANCE;
        }
    }

    @Metadata(mv = {1, 1, 16}, d1 = {"\0\b\n\0\n\u0002\u0010\u0002\n\0\u0010\0\u001a\u00020\u0001H\n\u00a2\u0006\u0002\b\u0002"}, d2 = {"<anonymous>", "", "invoke"})
    static final class TrackerInit extends Lambda<Unit> implements Function0<Unit> {
        final IModularContext context;

        TrackerInit(IModularContext iModularContext) {
            super(0);
            this.context = iModularContext;
        }

        @Override // kotlin.jvm.functions.Function0
        public final Unit invoke() {
            this.context.getTracker();
            return Unit.INSTANCE;
        }
    }

    @Metadata(mv = {1, 1, 16}, d1 = {"\0\b\n\0\n\u0002\u0010\u0002\n\0\u0010\0\u001a\u00020\u0001H\n\u00a2\u0006\u0002\b\u0002"}, d2 = {"<anonymous>", "", "call"})
    static final class CrashHandlerInit implements Callable<Object> {
        final IModularContext context;

        @Override // java.util.concurrent.Callable
        public final Object call() {
            CrashHandler.INSTANCE.init(this.context);
            return Unit.INSTANCE;
        }

        CrashHandlerInit(IModularContext context) {
            this.context = context;
        }
    }
}
