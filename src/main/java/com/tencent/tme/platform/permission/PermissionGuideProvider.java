/*
 * Supplies the permission module's configuration: confirm and permission-forbidden prompts as
 * Singles, and guide views that tell the user how to turn on a special permission. requestConfirm
 * and notifyPermissionForbidden only wrap a subscriber object in Single.create. Each subscription
 * therefore shows its own dialog and emits the button the user chose. createGuide picks a view
 * first by the permission's runtime type, then by ROM type and SDK level. Setting names and the
 * app name are highlighted with InnerUtil's accent color, and null means no guide view for that
 * case.
 */
package com.tencent.tme.platform.permission;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import io.reactivex.Single;

import com.tencent.blackkey.common.frameworks.moduler.Implementation;
import com.tencent.blackkey.common.utils.RomUtils;
import com.tencent.blackkey.frontend.text.ColorKt;
import com.tencent.tme.platform.permission.contracts.IPermissionManagerConfig;
import com.tencent.tme.platform.permission.util.InnerUtil;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

@Implementation
public class PermissionGuideProvider implements IPermissionManagerConfig {
    @Override
    public final void configPermissionGuideActivity(AppCompatActivity activity) {
    }

    @Override
    public final int getAccentColor(Context context) {
        return 0;
    }

    @Override
    public final Single<Boolean> requestConfirm(Context context, IPermission permission) {
        // Nothing is shown here; the confirm dialog opens on subscribe, cannot be cancelled by
        // back or an outside touch, and emits true for "已开启" and false for "未开启".
        Single<Boolean> create = Single.create(new PermissionConfirmSubscriber(context));
        Intrinsics.checkExpressionValueIsNotNull(create, "Single.create { emitter …}\n            }\n        }");
        return create;
    }

    @Override
    public final Single<Boolean> notifyPermissionForbidden(Activity activity,
                                                     PermissionForbiddenException e,
                                                     CharSequence neededPermissionDescription) {
        // The dialog opens on subscribe; "去开启" emits true, while "取消" or cancelling the dialog
        // emits false.
        Single<Boolean> create = Single.create(new PermissionForbiddenSubscriber(activity, neededPermissionDescription));
        Intrinsics.checkExpressionValueIsNotNull(create, "Single.create { emitter …}\n            }\n        }");
        return create;
    }

    @Override
    public final View createGuide(Context context, IPermission permission, Function0<Unit> onDismiss) {
        // Read once and reused in the highlighted text of several branches below.
        CharSequence appName = InnerUtil.getAppName(context);
        // Types are tested in order with instanceof and the first match decides; an unmatched
        // permission reaches the final return null.
        if (permission instanceof SpecialPermissions.AutoStart) {
            if (RomUtils.getRomType() == RomUtils.RomType.Oppo) {
                final int accent = InnerUtil.getAccentColor(context);
                Spanned text = Html.fromHtml("点击 " + ColorKt.color("【自启动管理】", accent) + "，然后在列表中找到" + ColorKt.color("【" + appName + "】", accent) + "并开启");
                Intrinsics.checkExpressionValueIsNotNull(text, "Html.fromHtml(\"点击 ${\"【自启….color(accentColor)}并开启\")");
                return SimpleGuide.createIconView(context, text, onDismiss);
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && RomUtils.getRomType() == RomUtils.RomType.Vivo) {
                final int accent = InnerUtil.getAccentColor(context);
                String indexes = TextUtils.join("\n", CollectionsKt.listOf("1. 软件管理", "2. 权限管理", "3. 自启动管理"));
                // A SpannableStringBuilder keeps the color spans from Html.fromHtml when appended
                // after the plain prefix.
                SpannableStringBuilder builder = new SpannableStringBuilder("依次点击：\n\n" + indexes + "\n\n")
                        .append(Html.fromHtml("最后在列表中找到" + ColorKt.color("【" + appName + "】", accent) + "并开启"));
                return SimpleGuide.createIconView(context, builder, onDismiss);
            }
            // Every other ROM and SDK combination for auto-start gets the plain text view.
            return SimpleGuide.INSTANCE.createTextView(context, onDismiss);

        } else if (permission instanceof SpecialPermissions.ShowOnLockScreen) {
            return SimpleGuide.createTextGuideView(context, "锁屏显示", onDismiss);

        } else if (permission instanceof SpecialPermissions.ReplaceSystemCallUi) {
            return null;

        } else if (permission instanceof SpecialPermissions.ListenNotification) {
            return SimpleGuide.INSTANCE.createTextView(context, onDismiss);

        } else if (permission instanceof SpecialPermissions.WriteSettings) {
            return null;

        } else if (permission instanceof SpecialPermissions.SystemOverlay) {
            // Xiaomi is tested before Oppo and Vivo, and the <= test includes API 24 itself.
            if (RomUtils.getRomType() == RomUtils.RomType.Xiaomi && Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
                // 小米 Android 7 以下设置文案
                final int accent = InnerUtil.getAccentColor(context);
                Spanned text = Html.fromHtml("在列表最下面找到 " + ColorKt.color("【显示悬浮窗】", accent) + "并开启");
                Intrinsics.checkExpressionValueIsNotNull(text, "Html.fromHtml(\"在列表最下面找到 ….color(accentColor)}并开启\")");
                return SimpleGuide.createIconView(context, text, onDismiss);

            } else if (RomUtils.getRomType() == RomUtils.RomType.Oppo) {
                final int accent = InnerUtil.getAccentColor(context);
                Spanned text = Html.fromHtml("点击 " + ColorKt.color("【悬浮窗管理】", accent) + "，然后在列表中找到" + ColorKt.color("【" + appName + "】", accent) + "并开启");
                Intrinsics.checkExpressionValueIsNotNull(text, "Html.fromHtml(\"点击 ${\"【悬浮….color(accentColor)}并开启\")");
                return SimpleGuide.createIconView(context, text, onDismiss);

            } else if (RomUtils.getRomType() == RomUtils.RomType.Vivo && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                // Vivo at API 23–25 gets the short text guide; below 23 it gets the numbered path
                // list.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    final int accent = InnerUtil.getAccentColor(context);
                    String indexes = TextUtils.join("\n", CollectionsKt.listOf("1. 软件管理", "2. 权限管理", "3. 悬浮窗管理"));
                    SpannableStringBuilder builder = new SpannableStringBuilder("依次点击：\n\n" + indexes + "\n\n")
                            .append(Html.fromHtml("最后在列表中找到" + ColorKt.color("【" + appName + "】", accent) + "并开启"));
                    return SimpleGuide.createIconView(context, builder, onDismiss);
                } else {
                    return SimpleGuide.createTextGuideView(context, "开启【悬浮窗】", onDismiss);
                }
            } else {
                // Other ROMs, and Vivo at API 26 or higher, get no guide view.
                return null;
            }
        }
        return null;
    }
}
