package com.tencent.tme.platform.permission;

import android.app.Activity;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import com.afollestad.materialdialogs.MaterialDialog;
import com.tencent.blackkey.frontend.text.HtmlExtensionsKt;
import com.tencent.tme.platform.permission.util.InnerUtil;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

@Metadata(mv = {1, 1, 16}, d1 = {"\u0000\u0014\n\u0000\n\u0002\u0010\u0002\n\u0000\n\u0002\u0018\u0002\n\u0002\u0010\u000b\n\u0002\b\u0002\u0010\u0000\u001a\u00020\u00012\u0014\u0010\u0002\u001a\u0010\u0012\f\u0012\n \u0005*\u0004\u0018\u00010\u00040\u00040\u0003H\n¢\u0006\u0002\b\u0006"}, d2 = {"<anonymous>", "", "emitter", "Lio/reactivex/SingleEmitter;", "", "kotlin.jvm.PlatformType", "subscribe"})
final class PermissionForbiddenSubscriber implements SingleOnSubscribe<Boolean> {
    final Activity activity;
    final CharSequence neededPermissionDescription;

    @Override
    public final void subscribe(SingleEmitter<Boolean> emitter) {
        Intrinsics.checkParameterIsNotNull(emitter, "emitter");
        MaterialDialog dialog = new MaterialDialog(activity, MaterialDialog.getDEFAULT_BEHAVIOR());
        dialog.setOnCancelListener(it -> emitter.onSuccess(false));
        dialog.title(null, "权限请求");
        dialog.message(null, (CharSequence)(InnerUtil.getAppName(activity) + "需要以下权限，以保证功能的正常运行：\n\n" + neededPermissionDescription), null);
        dialog.positiveButton(null, HtmlExtensionsKt.getBold("去开启"), new ForbiddenYesCallback(emitter));
        dialog.negativeButton(null, "取消", new ForbiddenNoCallback(emitter));
        dialog.show();
    }

    PermissionForbiddenSubscriber(Activity activity, CharSequence neededPermissionDescription) {
        this.activity = activity;
        this.neededPermissionDescription = neededPermissionDescription;
    }
    @Metadata(mv = {1, 1, 16}, d1 = {"\u0000\u0010\n\u0000\n\u0002\u0010\u0002\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0002\u0010\u0000\u001a\u00020\u00012\u0006\u0010\u0002\u001a\u00020\u0003H\n¢\u0006\u0002\b\u0004\u00a8\u0006\u0005"}, d2 = {"<anonymous>", "", "it", "Lcom/afollestad/materialdialogs/MaterialDialog;", "invoke", "com/tencent/tme/platform/permission/DefaultPermissionConfig$notifyPermissionForbidden$1$1$1"})
    static final class ForbiddenYesCallback extends Lambda<Unit> implements Function1<MaterialDialog, Unit> {
        final SingleEmitter emitter;

        public final Unit invoke(MaterialDialog it) {
            Intrinsics.checkParameterIsNotNull(it, "it");
            emitter.onSuccess(true);
            return Unit.INSTANCE;
        }

        ForbiddenYesCallback(SingleEmitter emitter) {
            super(1);
            this.emitter = emitter;
        }
    }
    @Metadata(mv = {1, 1, 16}, d1 = {"\u0000\u0010\n\u0000\n\u0002\u0010\u0002\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0002\u0010\u0000\u001a\u00020\u00012\u0006\u0010\u0002\u001a\u00020\u0003H\n¢\u0006\u0002\b\u0004\u00a8\u0006\u0005"}, d2 = {"<anonymous>", "", "it", "Lcom/afollestad/materialdialogs/MaterialDialog;", "invoke", "com/tencent/tme/platform/permission/DefaultPermissionConfig$notifyPermissionForbidden$1$1$2"})
    static final class ForbiddenNoCallback extends Lambda<Unit> implements Function1<MaterialDialog, Unit> {
        final SingleEmitter emitter;

        public final Unit invoke(MaterialDialog it) {
            Intrinsics.checkParameterIsNotNull(it, "it");
            emitter.onSuccess(false);
            return Unit.INSTANCE;
        }

        ForbiddenNoCallback(SingleEmitter emitter) {
            super(1);
            this.emitter = emitter;
        }
    }
}
