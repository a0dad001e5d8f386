/*
 * The app's concrete modular context. It hands the base AppContext the application, an empty list,
 * the names of the config and manager mapping classes, process info and an app environment, and it
 * builds its storage lazily. The version code is read through MusicApplication's singleton, so
 * construction requires MusicApplication.onCreate to have run. Remote managers are served from the
 * local manager lookup, wrapped in a Single.
 */
package com.tencent.qqmusicrecognition.modular;

import android.app.Application;
import android.content.pm.PackageManager;

import com.tencent.blackkey.common.frameworks.env.ProcessInfo;
import com.tencent.blackkey.common.frameworks.moduler.IManager;
import com.tencent.blackkey.common.frameworks.runtime.AppEnv;
import com.tencent.blackkey.storage.StoreContext;
import com.tencent.blackkey.platform.AppContext;
import com.tencent.qqmusicrecognition.util.ChannelHelper;

import io.reactivex.Single;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;
import java.util.concurrent.Callable;

public final class MusicContext extends AppContext {
    public static final Companion Companion = new Companion((byte) 0);
    private final Lazy storage;

    public MusicContext(final Application application) throws PackageManager.NameNotFoundException {
        // The mapping classes are passed by canonical name and checked non-null; getCanonicalName
        // returns null only for local or anonymous classes. ProcessInfo receives the package name
        // for both name arguments.
        super(checkApplication(application), (List) EmptyList.INSTANCE, checkedName(ConfigMapping.class.getCanonicalName()), checkedName(ManagerMapping.class.getCanonicalName()), new ProcessInfo(application, application.getPackageName(), application.getPackageName()), new AppEnv(application, versionCode(), "2000102", false, ChannelHelper.getChannel(application)));
        // The StoreContext is created on the first getStorage call, not during construction;
        // Kotlin's default lazy is synchronized, so concurrent first calls still build only one.
        this.storage = LazyKt.lazy(new Function0<StoreContext>() {
            @Override // kotlin.jvm.functions.Function0
            public final StoreContext invoke() {
                return new StoreContext(application, "qqmusicRecognition");
            }
        });
    }

    private static Application checkApplication(Application application) {
        Intrinsics.checkNotNullParameter(application, "application");
        return application;
    }

    private static String checkedName(String name) {
        Intrinsics.checkNotNull(name);
        return name;
    }

    private static long versionCode() throws PackageManager.NameNotFoundException {
        PackageManager packageManager = MusicApplication.Companion.get().getPackageManager();
        // PackageInfo.versionCode is an int widened to long; if the package lookup fails,
        // NameNotFoundException propagates out of the constructor.
        return (long) packageManager.getPackageInfo(MusicApplication.Companion.get().getPackageName(), 0).versionCode;
    }

    @Override
    public final <T extends IManager> Single<T> getRemoteManager(final Class<T> cls) {
        Intrinsics.checkNotNullParameter(cls, "clazz");
        // The lookup is deferred until subscription and runs on the subscriber's scheduler; an
        // exception from getManager, or a null result under RxJava's null rule, reaches the
        // subscriber as an error.
        Single<T> fromCallable = Single.fromCallable(new Callable<T>() {
            @Override // java.util.concurrent.Callable
            public final T call() {
                return MusicContext.this.getManager(cls);
            }
        });
        Intrinsics.checkNotNullExpressionValue(fromCallable, "Single.fromCallable { getManager(clazz) }");
        return fromCallable;
    }

    public static final AppContext get() {
        return Companion.get();
    }

    @Override // com.tencent.blackkey.platform.AppContext
    public final StoreContext getStorage() {
        return (StoreContext) this.storage.getValue();
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte marker) {
            this();
        }

        public static AppContext get() {
            // Resolves through MusicApplication, so it throws if the application instance or its
            // modular context is not yet set.
            return MusicApplication.Companion.get().getAppContext();
        }
    }
}
