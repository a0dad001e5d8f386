package com.tencent.blackkey.frontend.adapters.glide.monitor;

import android.net.Uri;

import com.bumptech.glide.e.a.j;
import com.bumptech.glide.e.g_2;
import com.bumptech.glide.load.b.q;
import com.tencent.blackkey.common.log.Logger;
import com.tencent.blackkey.frontend.adapters.glide.CacheFactory;
import com.tencent.blackkey.frontend.adapters.glide.PlatformGlideModule;

import e.a.l;
import e.g.b.k;
import e.n.m;
import e.n_2;

import java.io.IOException;
import java.util.Iterator;

@n_2(ahP = {1, 1, 16}, ahQ = "\u00000\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000b\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\0\n\0\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\0*\u0004\b\0\u0010\u00012\b\u0012\u0004\u0012\u0002H\u00010\u0002B\u0005\u00a2\u0006\u0002\u0010\u0003J4\u0010\u0004\u001a\u00020\u00052\b\u0010\u0006\u001a\u0004\u0018\u00010\u00072\b\u0010\b\u001a\u0004\u0018\u00010\t2\u000e\u0010\n\u001a\n\u0012\u0004\u0012\u00028\0\u0018\u00010\u000b2\u0006\u0010\f\u001a\u00020\u0005H\u0016J=\u0010\r\u001a\u00020\u00052\u0006\u0010\u000e\u001a\u00028\u00002\b\u0010\b\u001a\u0004\u0018\u00010\t2\f\u0010\n\u001a\b\u0012\u0004\u0012\u00028\u00000\u000b2\u0006\u0010\u000f\u001a\u00020\u00102\u0006\u0010\f\u001a\u00020\u0005H\u0016\u00a2\u0006\u0002\u0010\u0011\u00a8\u0006\u0012", ahR = {"Lcom/tencent/blackkey/frontend/adapters/glide/statistics/GlideStatisticsListener;",
        "T", "Lcom/bumptech/glide/request/RequestListener;", "()V", "onLoadFailed", "", "e",
        "Lcom/bumptech/glide/load/engine/GlideException;", "model", "", "target",
        "Lcom/bumptech/glide/request/target/Target;", "isFirstResource", "onResourceReady", "resource", "dataSource",
        "Lcom/bumptech/glide/load/DataSource;",
        "(Ljava/lang/Object;Ljava/lang/Object;Lcom/bumptech/glide/request/target/Target;Lcom/bumptech/glide/load/DataSource;Z)Z",
        "imageloader_release"})
public final class GlideLoadListener<T> implements g_2<T> {
    @Override
    public final boolean a(q exception, Object model) {
        if (model == null) {
            return false;
        }
        boolean isHttp = false;
        if (model instanceof String) {
            isHttp = m.e((String) model, "http", false);
        }
        if (!isHttp && model instanceof Uri) {
            String scheme = ((Uri) model).getScheme();
            isHttp = scheme != null && m.e(scheme, "http", false);
        }
        if (isHttp) {
            ImageLoadTracker imageLoadTracker = ImageLoadTracker.INSTANCE;
            Throwable error = exception;
            String url = model.toString();
            k.i(url, "url");
            imageLoadTracker.report(error, url);
        }
        if (exception != null) {
            // Evict the cached entry when any cause is an IOException mentioning 0x80000000
            boolean cacheBroken = false;
            Iterator it = l.y((Iterable) exception.rf()).iterator();
            while (it.hasNext()) {
                Throwable cause = (Throwable) it.next();
                String message;
                if (cause instanceof IOException && (message = cause.getMessage()) != null
                        && m.b((CharSequence) message, (CharSequence) "0x80000000", false)) {
                    cacheBroken = true;
                    break;
                }
            }
            if (cacheBroken) {
                Logger.Companion.w("Glide", "remove cache: " + model);
                CacheFactory cacheFactory = PlatformGlideModule.getCacheFactory();
                String url = model.toString();
                k.i(url, "url");
                com.bumptech.glide.load.b.b.a_2 diskCache = cacheFactory.diskCache;
                if (diskCache != null) {
                    diskCache.d((com.bumptech.glide.load.g_2) new com.bumptech.glide.load.c.g_2(url));
                    return false;
                }
            }
            return false;
        }
        return false;
    }

    @Override
    public final boolean a(T resource, Object model, j<T> target, com.bumptech.glide.load.a_2 dataSource, boolean isFirstResource) {
        k.i(target, "target");
        k.i(dataSource, "dataSource");
        if (model == null) {
            return false;
        }
        if (dataSource == com.bumptech.glide.load.a_2.REMOTE) {
            ImageLoadTracker imageLoadTracker = ImageLoadTracker.INSTANCE;
            Throwable error = null;
            String url = model.toString();
            k.i(url, "url");
            imageLoadTracker.report(error, url);
        }
        return false;
    }
}
