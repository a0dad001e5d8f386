package com.tencent.tme.platform.permission;

import android.content.Context;
import android.text.Html;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import com.afollestad.materialdialogs.MaterialDialog;
import com.tencent.blackkey.frontend.text.ColorKt;
import com.tencent.blackkey.frontend.text.HtmlExtensionsKt;
import com.tencent.tme.platform.permission.util.InnerUtil;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

@Metadata(mv = {1, 1, 16}, d1 = {"\u0000\u0014\n\u0000\n\u0002\u0010\u0002\n\u0000\n\u0002\u0018\u0002\n\u0002\u0010\u000b\n\u0002\b\u0002\u0010\u0000\u001a\u00020\u00012\u0014\u0010\u0002\u001a\u0010\u0012\f\u0012\n \u0005*\u0004\u0018\u00010\u00040\u00040\u0003H\n¢\u0006\u0002\b\u0006"}, d2 = {"<anonymous>", "", "emitter", "Lio/reactivex/SingleEmitter;", "", "kotlin.jvm.PlatformType", "subscribe"})
final class PermissionConfirmSubscriber implements SingleOnSubscribe<Boolean> {
    final Context context;

    @Override
    public final void subscribe(SingleEmitter<Boolean> emitter) {
        Intrinsics.checkParameterIsNotNull(emitter, "emitter");
        int accentColor = InnerUtil.getAccentColor(context);
        MaterialDialog dialog = new MaterialDialog(context, MaterialDialog.getDEFAULT_BEHAVIOR());
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.message(null, Html.fromHtml("是否已开启" + ColorKt.color("【自启动】", accentColor)), null);
        dialog.positiveButton(null, HtmlExtensionsKt.getBold("已开启"), new ConfirmYesCallback(accentColor, emitter));
        dialog.negativeButton(null, "未开启", new ConfirmNoCallback(accentColor, emitter));
        dialog.show();
    }

    PermissionConfirmSubscriber(Context context) {
        this.context = context;
    }
    @Metadata(mv = {1, 1, 16}, d1 = {"\u0000\u0010\n\u0000\n\u0002\u0010\u0002\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0002\u0010\u0000\u001a\u00020\u00012\u0006\u0010\u0002\u001a\u00020\u0003H\n¢\u0006\u0002\b\u0004\u00a8\u0006\u0005"}, d2 = {"<anonymous>", "", "it", "Lcom/afollestad/materialdialogs/MaterialDialog;", "invoke", "com/tencent/tme/platform/permission/DefaultPermissionConfig$showConfirm$1$1$1"})
    static final class ConfirmYesCallback extends Lambda<Unit> implements Function1<MaterialDialog, Unit> {
        final int accentColor;
        final SingleEmitter emitter;

        public final Unit invoke(MaterialDialog it) {
            Intrinsics.checkParameterIsNotNull(it, "it");
            emitter.onSuccess(true);
            return Unit.INSTANCE;
        }

        ConfirmYesCallback(int accentColor, SingleEmitter emitter) {
            super(1);
            this.accentColor = accentColor;
            this.emitter = emitter;
        }
    }
    @Metadata(mv = {1, 1, 16}, d1 = {"\u0000\u0010\n\u0000\n\u0002\u0010\u0002\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0002\u0010\u0000\u001a\u00020\u00012\u0006\u0010\u0002\u001a\u00020\u0003H\n¢\u0006\u0002\b\u0004\u00a8\u0006\u0005"}, d2 = {"<anonymous>", "", "it", "Lcom/afollestad/materialdialogs/MaterialDialog;", "invoke", "com/tencent/tme/platform/permission/DefaultPermissionConfig$showConfirm$1$1$2"})
    static final class ConfirmNoCallback extends Lambda<Unit> implements Function1<MaterialDialog, Unit> {
        final int accentColor;
        final SingleEmitter emitter;

        public final Unit invoke(MaterialDialog it) {
            Intrinsics.checkParameterIsNotNull(it, "it");
            emitter.onSuccess(false);
            return Unit.INSTANCE;
        }

        ConfirmNoCallback(int accentColor, SingleEmitter emitter) {
            super(1);
            this.accentColor = accentColor;
            this.emitter = emitter;
        }
    }
}
