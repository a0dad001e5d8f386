/*
 * Exposes the local song list and a persisted long id, both bound to the app context passed to
 * onCreate. The constructor only builds deferred accessors: a preference delegate with tag "local"
 * that fetches its context on demand, and a lazy list read from the song database's DAO. Both
 * reach the context or database through static getters that throw until onCreate has run, so
 * neither may be used before then. onDestroy disposes the CompositeDisposable created in onCreate.
 */
package com.tencent.blackkey.backend.frameworks.local;

import android.content.Context;

import com.tencent.blackkey.common.frameworks.moduler.IManager;
import com.tencent.blackkey.common.frameworks.runtime.IModularContext;
import com.tencent.blackkey.platform.AppContext;
import com.tencent.component.song.SongInfo;
import com.tencent.component.song.persistence.SongDatabase;
import com.tencent.tme.platform.sp.primitives.BooleanSpDelegate;
import com.tencent.tme.platform.sp.primitives.FloatSpDelegate;
import com.tencent.tme.platform.sp.primitives.IntSpDelegate;
import com.tencent.tme.platform.tools.sp.contracts.LongSpDelegate;
import com.tencent.tme.platform.tools.sp.contracts.SetSpDelegate;
import com.tencent.tme.platform.tools.sp.contracts.SpValueDelegate;
import com.tencent.tme.platform.tools.sp.contracts.StringSpDelegate;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.BehaviorSubject;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LocalSongManager implements IManager {
    private final String TAG = "LocalSongManager";

    private final BehaviorSubject<List<SongInfo>> source = BehaviorSubject.create();
    private final SpValueDelegate localIdDelegate;
    private final Lazy songsDelegate;
    private AppContext context;
    private SongDatabase db;

    private CompositeDisposable disposable;

    /**
     * Metadata for the two delegated properties, in this order: localId, a mutable long, and
     * songs, a read-only list.
     */
    static final KProperty[] $$delegatedProperties;

    static {
        $$delegatedProperties = new KProperty[]{Reflection.mutableProperty1(new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(LocalSongManager.class), "localId", "getLocalId()J")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(LocalSongManager.class), "songs", "getSongs()Ljava/util/concurrent/CopyOnWriteArrayList;"))};
    }

    public LocalSongManager() throws Throwable {

        {
            // The default handed to the delegate, typed as the property's Long.
            Long default3 = 0L;
            String tag = "local";

            // Reading the context is deferred because the constructor runs before onCreate sets
            // it; invoking this earlier throws via getAppContext.
            final Function0<Context> appContextProvider = new Function0<Context>() {
                public final Context invoke() {
                    return getAppContext(LocalSongManager.this);
                }
            };
            // pick the preference delegate that matches the property type
            if (Long.class.isAssignableFrom(Boolean.class)) {
                localIdDelegate = (SpValueDelegate)new BooleanSpDelegate(appContextProvider, tag, (Boolean)(Object)default3, null);
            } else if (Long.class.isAssignableFrom(Integer.class)) {
                localIdDelegate = (SpValueDelegate)new IntSpDelegate(appContextProvider, tag, (Integer)(Object)default3, null);
            } else if (Long.class.isAssignableFrom(Long.class)) {
                // Long.class is assignable from itself, so localIdDelegate becomes a
                // LongSpDelegate with default 0 and no cast of the default.
                localIdDelegate = (SpValueDelegate)new LongSpDelegate(appContextProvider, tag, default3, null);
            } else if (Long.class.isAssignableFrom(Float.class)) {
                localIdDelegate = (SpValueDelegate)new FloatSpDelegate(appContextProvider, tag, (Float)(Object)default3, null);
            } else if (Long.class.isAssignableFrom(String.class)) {
                localIdDelegate = (SpValueDelegate)new StringSpDelegate(appContextProvider, tag, null, null);
            } else {
                if (!Long.class.isAssignableFrom(Set.class)) {
                    throw (Throwable)(new IllegalArgumentException("unsupported type: " + String.valueOf(Long.class)));
                }

                localIdDelegate = (SpValueDelegate)new SetSpDelegate(appContextProvider, tag, null, null);
            }
        }

        // Built on the first songs() call rather than here, since db is set only in onCreate.
        // Kotlin's default lazy mode is synchronized, so the query runs once. The copy into a
        // CopyOnWriteArrayList gives iterators a snapshot even while the list is changed.
        songsDelegate = LazyKt.lazy(new Function0<Object>() {
            public final Object invoke() {
                return new CopyOnWriteArrayList((Collection<? extends SongInfo>)getSongDatabase(LocalSongManager.this).songDao().getAll());
            }
        });


    }

    /**
     * Throws an uninitialized-property exception naming db if onCreate has not run; otherwise
     * returns the stored database.
     */
    public static final SongDatabase getSongDatabase(LocalSongManager it) {
        SongDatabase songDatabase;

        songDatabase = it.db;

        if (songDatabase == null) {
            Intrinsics.throwUninitializedPropertyAccessException("db");
        }
        return songDatabase;
    }

    /**
     * Same guard for context; the preference delegate's provider calls this.
     */
    public static final AppContext getAppContext(LocalSongManager it) {
        AppContext appContext = it.context;

        if (appContext == null) {
            Intrinsics.throwUninitializedPropertyAccessException("context");
        }
        return appContext;
    }

    @Override
    public final void onCreate(IModularContext context) {
        // A context that is not an AppContext throws ClassCastException here.
        this.context = (AppContext)context;

        SongDatabase database = this.context.getSongDatabase();
        // Fails immediately if the app context returns no database, rather than later inside the
        // lazy query.
        Intrinsics.checkExpressionValueIsNotNull(database, "context.songDatabase");

        db = database;

        // A new CompositeDisposable is created on each onCreate. onDestroy throws if this never
        // ran.
        disposable = new CompositeDisposable();
    }

    @Override
    public final void onDestroy(IModularContext context) {
        CompositeDisposable disposable;

        if ((disposable = this.disposable) == null) {
            Intrinsics.throwUninitializedPropertyAccessException("disposable");
        }
        disposable.dispose();
    }

    /**
     * The first call runs the database query; later calls return the same cached list, so rows
     * added to the database afterwards do not appear.
     */
    public final List<SongInfo> songs() {
        return (List)(CopyOnWriteArrayList)songsDelegate.getValue();
    }
}
