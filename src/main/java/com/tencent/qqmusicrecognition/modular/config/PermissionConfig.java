package com.tencent.qqmusicrecognition.modular.config;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.tencent.blackkey.common.frameworks.moduler.Implementation;
import com.tencent.blackkey.common.utils.RomUtils;
import com.tencent.blackkey.frontend.text.ColorKt;
import com.tencent.blackkey.frontend.text.HtmlExtensionsKt;
import com.tencent.blackkey.frontend.text.ResourceResolverKt;
import com.tencent.framework.permission.UsageStats;
import com.tencent.qqmusicrecognition.R;
import com.tencent.qqmusicrecognition.bussiness.report.ExposureConfigs;
import com.tencent.qqmusicrecognition.bussiness.report.ExposureInfo;
import com.tencent.qqmusicrecognition.permission.RomPermission;
import com.tencent.qqmusicrecognition.widget.MusicPermissionGuide;
import com.tencent.tme.platform.permission.IPermission;
import com.tencent.tme.platform.permission.PermissionForbiddenException;
import com.tencent.tme.platform.permission.contracts.IPermissionManagerConfig;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

@Implementation
@Metadata(mv = {1, 4, 1}, d1 = {"\0R\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\0\n\u0002\u0018\u0002\n\u0002\u0010\u000b\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\r\n\u0002\b\u0002\b\u0007\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\u0010\u0010\u0003\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u0006H\u0016J(\u0010\u0007\u001a\u0004\u0018\u00010\b2\u0006\u0010\t\u001a\u00020\n2\u0006\u0010\u000b\u001a\u00020\f2\f\u0010\r\u001a\b\u0012\u0004\u0012\u00020\u00040\u000eH\u0016J\u0010\u0010\u000f\u001a\u00020\u00102\u0006\u0010\t\u001a\u00020\nH\u0016J&\u0010\u0011\u001a\b\u0012\u0004\u0012\u00020\u00130\u00122\u0006\u0010\u0005\u001a\u00020\u00142\u0006\u0010\u0015\u001a\u00020\u00162\u0006\u0010\u0017\u001a\u00020\u0018H\u0016J\u001e\u0010\u0019\u001a\b\u0012\u0004\u0012\u00020\u00130\u00122\u0006\u0010\t\u001a\u00020\n2\u0006\u0010\u000b\u001a\u00020\fH\u0016\u00a8\u0006\u001a"}, d2 = {"Lcom/tencent/qqmusicrecognition/modular/config/PermissionConfig;", "Lcom/tencent/tme/platform/permission/contracts/IPermissionManagerConfig;", "()V", "configPermissionGuideActivity", "", "activity", "Landroidx/appcompat/app/AppCompatActivity;", "createGuide", "Landroid/view/View;", "context", "Landroid/content/Context;", "permission", "Lcom/tencent/tme/platform/permission/IPermission;", "onDismiss", "Lkotlin/Function0;", "getAccentColor", "", "notifyPermissionForbidden", "Lio/reactivex/Single;", "", "Landroid/app/Activity;", "e", "Lcom/tencent/tme/platform/permission/PermissionForbiddenException;", "neededPermissionDescription", "", "showConfirm", "app_release"})
public final class PermissionConfig implements IPermissionManagerConfig {

    @Override
    public void configPermissionGuideActivity(AppCompatActivity activity) {
        activity.setTheme(R.style.PermissionStyle);
    }

    // Asks whether auto start has been enabled and emits the answer.
    @Override
    public Single<Boolean> requestConfirm(Context context, IPermission permission) {
        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(SingleEmitter<Boolean> emitter) {
                int accentColor = ResourceResolverKt.resolveThemeResourceId(R.attr.colorAccent, context);
                MaterialDialog dialog = new MaterialDialog(context, MaterialDialog.getDEFAULT_BEHAVIOR());
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.message(null, Html.fromHtml("是否已开启" + ColorKt.color("【自启动】", accentColor)), null);
                dialog.positiveButton(null, HtmlExtensionsKt.getBold("已开启"), new Function1<MaterialDialog, Unit>() {
                    @Override
                    public Unit invoke(MaterialDialog it) {
                        emitter.onSuccess(Boolean.TRUE);
                        return Unit.INSTANCE;
                    }
                });
                dialog.negativeButton(null, "未开启", new Function1<MaterialDialog, Unit>() {
                    @Override
                    public Unit invoke(MaterialDialog it) {
                        emitter.onSuccess(Boolean.FALSE);
                        return Unit.INSTANCE;
                    }
                });
                dialog.show();
            }
        });
    }

    // Returns a ROM-specific guide view, or null when no guide is shown.
    @Override
    public View createGuide(Context context, IPermission permission, Function0<Unit> onDismiss) {
        if (permission instanceof UsageStats) {
            ((ExposureInfo) ExposureConfigs.MY_SETTING_VIDEO_PERMISSION$delegate.getValue()).report();
            return MusicPermissionGuide.INSTANCE.createDefaultGuide(context, onDismiss);
        }
        if (permission instanceof RomPermission.AutoStart) {
            if (RomUtils.getRomType() == RomUtils.RomType.Oppo) {
                int accentColor = ResourceResolverKt.resolveThemeResourceId(R.attr.colorAccent, context);
                Spanned spanned = Html.fromHtml("点击 "
                        + ColorKt.color("【自启动管理】", accentColor)
                        + "，然后在列表中找到"
                        + ColorKt.color("【"
                        + ResourceResolverKt.resolveString(R.string.app_name, context, new Object[0]) + "】",
                        accentColor) + "并开启");
                return MusicPermissionGuide.createTextGuide(context, spanned, onDismiss);
            }
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && RomUtils.getRomType() == RomUtils.RomType.Vivo) {
                int accentColor = ResourceResolverKt.resolveThemeResourceId(R.attr.colorAccent, context);
                String steps = TextUtils.join("\n", new String[]{"1. 软件管理", "2. 权限管理", "3. 自启动管理"});
                SpannableStringBuilder text = new SpannableStringBuilder("依次点击：\n\n" + steps + "\n\n")
                        .append(Html.fromHtml("最后在列表中找到"
                        + ColorKt.color("【"
                        + ResourceResolverKt.resolveString(R.string.app_name, context, new Object[0]) + "】",
                        accentColor) + "并开启"));
                return MusicPermissionGuide.createTextGuide(context, text, onDismiss);
            }
            return MusicPermissionGuide.INSTANCE.createDefaultGuide(context, onDismiss);
        }
        if (permission instanceof RomPermission.ShowOnLockScreen) {
            return MusicPermissionGuide.createTextGuide(context, "锁屏显示", onDismiss);
        }
        if (!(permission instanceof RomPermission.ReplaceSystemCallUi)) {
            if (permission instanceof RomPermission.ListenNotification) {
                return MusicPermissionGuide.INSTANCE.createDefaultGuide(context, onDismiss);
            }
            if (!(permission instanceof RomPermission.WriteSettings)
                    && permission instanceof RomPermission.SystemOverlay) {
                if (RomUtils.getRomType() == RomUtils.RomType.Xiaomi && Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
                    int accentColor = ResourceResolverKt.resolveThemeResourceId(R.attr.colorAccent, context);
                    Spanned spanned = Html.fromHtml("在列表最下面找到 "
                            + ColorKt.color("【显示悬浮窗】", accentColor)
                            + "并开启");
                    return MusicPermissionGuide.createTextGuide(context, spanned, onDismiss);
                }
                if (RomUtils.getRomType() == RomUtils.RomType.Oppo) {
                    int accentColor = ResourceResolverKt.resolveThemeResourceId(R.attr.colorAccent, context);
                    Spanned spanned = Html.fromHtml("点击 "
                            + ColorKt.color("【悬浮窗管理】", accentColor)
                            + "，然后在列表中找到"
                            + ColorKt.color("【"
                            + ResourceResolverKt.resolveString(R.string.app_name, context, new Object[0])
                            + "】", accentColor) + "并开启");
                    return MusicPermissionGuide.createTextGuide(context, spanned, onDismiss);
                }
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && RomUtils.getRomType() == RomUtils.RomType.Vivo) {
                    int accentColor = ResourceResolverKt.resolveThemeResourceId(R.attr.colorAccent, context);
                    String steps = TextUtils.join("\n", new String[]{"1. 软件管理", "2. 权限管理", "3. 悬浮窗管理"});
                    SpannableStringBuilder text = new SpannableStringBuilder("依次点击：\n\n" + steps + "\n\n")
                            .append(Html.fromHtml("最后在列表中找到"
                            + ColorKt.color("【"
                            + ResourceResolverKt.resolveString(R.string.app_name, context, new Object[0])
                            + "】", accentColor) + "并开启"));
                    return MusicPermissionGuide.createTextGuide(context, text, onDismiss);
                }
            }
        }
        return null;
    }

    @Override
    public int getAccentColor(Context context) {
        return ResourceResolverKt.resolveThemeResourceId(R.attr.colorAccent, context);
    }

    @Override
    public Single<Boolean> notifyPermissionForbidden(Activity activity, PermissionForbiddenException e,
            CharSequence neededPermissionDescription) {
        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(SingleEmitter<Boolean> emitter) {
                MaterialDialog dialog = new MaterialDialog(activity, MaterialDialog.getDEFAULT_BEHAVIOR());
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface it) {
                        emitter.onSuccess(Boolean.FALSE);
                    }
                });
                dialog.title(null, "权限请求");
                dialog.message(null, "" + ResourceResolverKt.resolveString(R.string.app_name, activity, new Object[0])
                        + "需要以下权限，以保证探歌的正常设置：" + "\n\n" + neededPermissionDescription, null);
                dialog.positiveButton(null, HtmlExtensionsKt.getBold("去开启"), new Function1<MaterialDialog, Unit>() {
                    @Override
                    public Unit invoke(MaterialDialog it) {
                        emitter.onSuccess(Boolean.TRUE);
                        return Unit.INSTANCE;
                    }
                });
                dialog.negativeButton(null, "取消", new Function1<MaterialDialog, Unit>() {
                    @Override
                    public Unit invoke(MaterialDialog it) {
                        emitter.onSuccess(Boolean.FALSE);
                        return Unit.INSTANCE;
                    }
                });
                dialog.show();
            }
        });
    }
}
