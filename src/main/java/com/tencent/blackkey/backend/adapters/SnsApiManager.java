package com.tencent.blackkey.backend.adapters;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tencent.blackkey.backend.adapters.bundle.BundleExtKt;
import com.tencent.blackkey.backend.adapters.qq.QqShareClient;
import com.tencent.blackkey.backend.adapters.wx.WXAPI;
import com.tencent.blackkey.common.frameworks.moduler.IManager;
import com.tencent.blackkey.common.frameworks.runtime.IModularContext;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata(mv = {1, 1, 16}, d1 = {"\0*\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\u0010\u0010\u000f\u001a\u00020\u00102\u0006\u0010\u0011\u001a\u00020\u0012H\u0016J\u0010\u0010\u0013\u001a\u00020\u00102\u0006\u0010\u0011\u001a\u00020\u0012H\u0016R\u001a\u0010\u0003\u001a\u00020\u0004X\u0086.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0005\u0010\u0006\"\u0004\b\u0007\u0010\bR\u001a\u0010\t\u001a\u00020\nX\u0086.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u000b\u0010\f\"\u0004\b\r\u0010\u000e\u00a8\u0006\u0014"}, d2 = {"Lcom/tencent/blackkey/backend/adapters/SnsApiManager;",
        "Lcom/tencent/blackkey/common/frameworks/moduler/IManager;", "()V", "qqApi",
        "Lcom/tencent/blackkey/backend/adapters/qq/QqApi;", "getQqApi",
        "()Lcom/tencent/blackkey/backend/adapters/qq/QqApi;", "setQqApi",
        "(Lcom/tencent/blackkey/backend/adapters/qq/QqApi;)V", "wxApi",
        "Lcom/tencent/blackkey/backend/adapters/wx/WXAPI;", "getWxApi",
        "()Lcom/tencent/blackkey/backend/adapters/wx/WXAPI;", "setWxApi",
        "(Lcom/tencent/blackkey/backend/adapters/wx/WXAPI;)V", "onCreate", "", "context",
        "Lcom/tencent/blackkey/common/frameworks/runtime/IModularContext;", "onDestroy", "sdkwrapper-qqwx_release"})
public final class SnsApiManager implements IManager {
    public WXAPI wxApi;
    public QqShareClient qqApi;

    public final WXAPI getWxApi() {
        WXAPI wxApi = this.wxApi;
        if (wxApi == null) {
            Intrinsics.throwUninitializedPropertyAccessException("wxApi");
        }
        return wxApi;
    }

    public final QqShareClient getQqApi() {
        QqShareClient qqApi = this.qqApi;
        if (qqApi == null) {
            Intrinsics.throwUninitializedPropertyAccessException("qqApi");
        }
        return qqApi;
    }

    @Override // com.tencent.blackkey.common.frameworks.moduler.IManager
    public final void onCreate(IModularContext context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Bundle meta;
        try {
            meta = context.getRootContext().getPackageManager().getApplicationInfo(context.getRootContext().getPackageName(), 128).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        Context rootContext = context.getRootContext();
        Intrinsics.checkExpressionValueIsNotNull(meta, "metadata");
        this.wxApi = new WXAPI(rootContext, BundleExtKt.ensureString(meta, "platform_wechat_app_id", ""));
        this.qqApi = new QqShareClient(context.getRootContext(), BundleExtKt.ensureString(meta, "platform_qq_app_id", ""));
    }

    @Override // com.tencent.blackkey.common.frameworks.moduler.IManager
    public final void onDestroy(IModularContext context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
    }
}
