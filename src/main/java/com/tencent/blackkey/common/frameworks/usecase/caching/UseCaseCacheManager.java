package com.tencent.blackkey.common.frameworks.usecase.caching;

import io.reactivex.Single;
import io.reactivex.functions.Consumer;

import com.jakewharton.disklrucache.DiskLruCache;
import com.tencent.blackkey.common.frameworks.usecase.Cachable;
import com.tencent.blackkey.common.utils.HashUtils;

import com.tencent.blackkey.common.log.Logger;

import kotlin.Metadata;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.concurrent.Callable;

@Metadata(mv = {1, 1, 16}, d1 = "\u00006\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\b\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0004\u0018\u00002\u00020\u0001B\u0015\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u00a2\u0006\u0002\u0010\u0006J/\u0010\f\u001a\n\u0012\u0004\u0012\u0002H\u000e\u0018\u00010\r\"\b\b\0\u0010\u000e*\u00020\u0001\"\b\b\u0001\u0010\u000f*\u00020\u00012\u0006\u0010\u0010\u001a\u0002H\u000f\u00a2\u0006\u0002\u0010\u0011J\u0010\u0010\u0012\u001a\u00020\u000b2\u0006\u0010\u0010\u001a\u00020\u0013H\u0002J;\u0010\u0014\u001a\b\u0012\u0004\u0012\u0002H\u000e0\r\"\b\b\0\u0010\u000e*\u00020\u0001\"\b\b\u0001\u0010\u000f*\u00020\u00012\f\u0010\u0015\u001a\b\u0012\u0004\u0012\u0002H\u000e0\r2\u0006\u0010\u0010\u001a\u0002H\u000f\u00a2\u0006\u0002\u0010\u0016R\u0016\u0010\u0007\u001a\n \t*\u0004\u0018\u00010\b0\bX\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\n\u001a\u00020\u000bX\u0082D\u00a2\u0006\u0002\n\0\u00a8\u0006\u0017", d2 = {"Lcom/tencent/blackkey/common/frameworks/usecase/caching/UseCaseCacheManager;", "", "version", "", "cacheDir", "Ljava/io/File;", "(ILjava/io/File;)V", "diskCache", "Lcom/jakewharton/disklrucache/DiskLruCache;", "kotlin.jvm.PlatformType", "tag", "", "getCache", "Lio/reactivex/Single;", "R", "T", "values", "(Ljava/lang/Object;)Lio/reactivex/Single;", "getKey", "Lcom/tencent/blackkey/common/frameworks/usecase/Cachable;", "saveCache", "fetcher", "(Lio/reactivex/Single;Ljava/lang/Object;)Lio/reactivex/Single;", "usecase_release"})
public final class UseCaseCacheManager {
    private final String tag;
    private final DiskLruCache diskCache;

    public UseCaseCacheManager(int version, File cacheDir)
    {
        try {
            tag = "UseCaseCacheManager";
            // one value per entry, at most 100 MB on disk
            diskCache = DiskLruCache.open(cacheDir, version, 1, 104857600L);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    public final <R, T> Single<R> getCache(T values)
    {
        try {
            if (values instanceof Cachable)
            {
                Cachable cachable = (Cachable) values;
                if (cachable.getUseCache()) {
                    final DiskLruCache.Snapshot cache = diskCache.get(getKey(cachable));
                    if (cache != null) {
                        return Single.fromCallable(new Callable<R>()
                        {
                            @Override
                            @SuppressWarnings("unchecked")
                            public final R call()
                                    throws ClassNotFoundException, IOException
                            {
                                try {
                                    Object response;
                                    try (InputStream stream = cache.getInputStream(0);
                                         ObjectInputStream objectStream = new ObjectInputStream(stream)) {
                                        response = objectStream.readObject();
                                    }
                                    if (!(response instanceof Cachable) || !((Cachable) response).getUseCache()) {
                                        throw new IllegalArgumentException("response is not cachable");
                                    }
                                    return (R) response;
                                } catch (Throwable e) {
                                    Logger.Companion.error(tag, e, "[getCache] failed to get cache", new Object[0]);
                                    throw e;
                                }
                            }
                        }).doFinally(new CloseSnapshotAction(cache));
                    }
                }
            }
            return null;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    public final <R, T> Single<R> saveCache(Single<R> fetcher, final T values)
    {
        if (values instanceof Cachable && ((Cachable) values).getUseCache())
        {
            fetcher = fetcher.doOnSuccess(new Consumer<R>() {
                @Override
                public final void accept(R response)
                        throws IOException
                {
                    if (response instanceof Cachable && ((Cachable) response).getUseCache()) {
                        DiskLruCache.Editor editor = diskCache.edit(getKey((Cachable) values));
                        if (editor == null) {
                            return;
                        }
                        try {
                            try (OutputStream stream = editor.newOutputStream(0);
                                 ObjectOutputStream objectStream = new ObjectOutputStream(stream)) {
                                objectStream.writeObject(response);
                            }
                            editor.commit();
                        } catch (Throwable e) {
                            Logger.Companion.error(tag, e, "[saveCache] failed to save cache", new Object[0]);
                        } finally {
                            editor.abortUnlessCommitted();
                        }
                    }
                }
            });
        }
        return fetcher;
    }

    private final String getKey(Cachable cachable)
    {
        StringBuilder keyBuilder = new StringBuilder();
        keyBuilder.append(cachable.getClass().getName());
        keyBuilder.append(String.valueOf(cachable.hashCode()));
        keyBuilder.append("v");
        keyBuilder.append(cachable.getVersion());
        return HashUtils.toMD5(keyBuilder.toString());
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException rethrow(Throwable thrown) throws E
    {
        throw (E) thrown;
    }
}
