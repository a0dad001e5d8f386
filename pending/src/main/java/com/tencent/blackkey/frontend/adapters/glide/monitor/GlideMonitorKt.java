package com.tencent.blackkey.frontend.adapters.glide.monitor;

import com.bumptech.glide.e.a.j;
import com.bumptech.glide.e.g_2;
import com.bumptech.glide.l;

import e.g.b.k;
import e.n_2;

@n_2(ahP = {1, 1, 16}, ahQ = "\0\u001a\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0004\u001a*\u0010\0\u001a\u000e\u0012\u0004\u0012\u00020\u0002\u0012\u0004\u0012\u0002H\u00030\u0001\"\u0004\b\0\u0010\u0003*\b\u0012\u0004\u0012\u0002H\u00030\u00042\u0006\u0010\u0005\u001a\u00020\u0002\u001a3\u0010\0\u001a\u0002H\u0003\"\u000e\b\0\u0010\u0003*\b\u0012\u0004\u0012\u0002H\u00070\u0006\"\u0004\b\u0001\u0010\u0007*\b\u0012\u0004\u0012\u0002H\u00070\u00042\u0006\u0010\u0005\u001a\u0002H\u0003\u00a2\u0006\u0002\u0010\b\u001a\u001c\u0010\t\u001a\b\u0012\u0004\u0012\u0002H\u00030\u0004\"\u0004\b\0\u0010\u0003*\b\u0012\u0004\u0012\u0002H\u00030\u0004\u00a8\u0006\n", ahR = {"intoWithMonitor",
        "Lcom/bumptech/glide/request/target/ViewTarget;", "Landroid/widget/ImageView;", "T",
        "Lcom/bumptech/glide/RequestBuilder;", "target", "Lcom/bumptech/glide/request/target/Target;", "Y",
        "(Lcom/bumptech/glide/RequestBuilder;Lcom/bumptech/glide/request/target/Target;)Lcom/bumptech/glide/request/target/Target;",
        "monitor", "imageloader_release"})
public final class GlideMonitorKt {
    public static final <T extends j<Y>, Y> T intoWithMonitor(l<Y> requestBuilder, T target) {
        k.i(requestBuilder, "$this$intoWithMonitor");
        k.i(target, "target");
        k.i(requestBuilder, "$this$monitor");
        l<Y> monitored = requestBuilder.b((g_2) new GlideLoadListener());
        k.g(monitored, "this.addListener(GlideStatisticsListener())");
        j result = monitored.b(target);
        k.g(result, "this.monitor().into(target)");
        return (T) result;
    }
}
