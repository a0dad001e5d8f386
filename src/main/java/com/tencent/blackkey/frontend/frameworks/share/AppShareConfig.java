package com.tencent.blackkey.frontend.frameworks.share;

import android.content.Context;
import android.graphics.Bitmap;

import io.reactivex.Single;

import com.tencent.blackkey.backend.frameworks.share.IShareHubConfig;
import com.tencent.blackkey.common.frameworks.moduler.Implementation;
import com.tencent.blackkey.common.frameworks.runtime.IModularContext;
import com.tencent.blackkey.storage.Storage;
import com.tencent.blackkey.platform.AppContext;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Implementation
@Metadata(mv = {1, 1, 16}, d1 = {"\u00002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0010\b\n\0\b\u0007\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\u0010\u0010\u0003\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u0006H\u0016J&\u0010\u0007\u001a\b\u0012\u0004\u0012\u00020\t0\b2\u0006\u0010\u0005\u001a\u00020\n2\u0006\u0010\u000b\u001a\u00020\f2\u0006\u0010\r\u001a\u00020\u000eH\u0016\u00a8\u0006\u000f"}, d2 = {"Lcom/tencent/blackkey/frontend/frameworks/share/AppShareConfig;", "Lcom/tencent/blackkey/backend/frameworks/share/IShareHubConfig;", "()V", "getTempStorage", "Lcom/tencent/blackkey/storage/Storage;", "context", "Lcom/tencent/blackkey/common/frameworks/runtime/IModularContext;", "loadBitmap", "Lio/reactivex/Single;", "Landroid/graphics/Bitmap;", "Landroid/content/Context;", "url", "", "maxSizePx", "", "platform_release"})
public final class AppShareConfig implements IShareHubConfig {
    @Override // com.tencent.blackkey.backend.frameworks.share.IShareHubConfig
    public final Storage getTempStorage(IModularContext context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return AppContext.Companion.get().getStorageConfig().tmp;
    }

    @Override // com.tencent.blackkey.backend.frameworks.share.IShareHubConfig
    public final Single<Bitmap> loadBitmap(Context context, String url, int maxSizePx) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(url, "url");
        return BitmapLoader.loadBitmap(context, url, maxSizePx);
    }
}
