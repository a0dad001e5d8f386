package com.tencent.tme.platform.permission;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.tencent.tme.platform.permission.util.IntentUtil;

import kotlin.Metadata;
import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

@Metadata(mv={1, 1, 16}, d1={"\u0000(\n\u0002\u0018\u0002\n\u0002\u0010\u0000\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0000\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0010 \n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0003\b\u00c6\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002¢\u0006\u0002\u0010\u0002J\u0018\u0010\u0003\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\u0006H\u0002J\u0016\u0010\b\u001a\b\u0012\u0004\u0012\u00020\u00040\t2\u0006\u0010\n\u001a\u00020\u000bH\u0002J\u0010\u0010\f\u001a\u0004\u0018\u00010\u00042\u0006\u0010\n\u001a\u00020\u000bJ\u000e\u0010\r\u001a\u00020\u00042\u0006\u0010\n\u001a\u00020\u000b¨\u0006\u000e"}, d2={"Lcom/tencent/tme/platform/permission/PermissionSettingHelper;", "", "()V", "createIntent", "Landroid/content/Intent;", "packageName", "", "componentName", "getAllIntent", "", "context", "Landroid/content/Context;", "getPermissionSettingIntent", "getPermissionSettingIntentOrDetail", "permission_release"})
public final class PermissionSettingHelper {

    public static final PermissionSettingHelper INSTANCE;

    private PermissionSettingHelper() {}

    // MIUI permission editor intent for the given package
    private final Intent createIntent(String packageName, final String action) {
        final Intent intent = new Intent(action);
        intent.addCategory("android.intent.category.DEFAULT");
        intent.putExtra("extra_pkgname", packageName);
        return intent;
    }

    private final List<Intent> getAllIntent(final Context context) {
        final Collection t = CollectionsKt.listOf(new Intent[] { this.createIntent(context.getPackageName(), "miui.intent.action.APP_PERM_EDITOR").setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity"), this.createIntent(context.getPackageName(), "miui.intent.action.APP_PERM_EDITOR").setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity"), this.createIntent(context.getPackageName(), "miui.intent.action.APP_PERM_EDITOR").setPackage("com.miui.securitycenter"), new Intent("com.meizu.safe.security.SHOW_APPSEC").putExtra("packageName", context.getPackageName()).addCategory("android.intent.category.DEFAULT"), new Intent().setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity")), new Intent().setComponent(ComponentName.unflattenFromString("com.iqoo.secure/.safeguard.PurviewTabActivity")) });
        final Iterable iterable = CollectionsKt.listOf(new Pair[] { TuplesKt.to("com.oppo.safe", "com.oppo.safe.permission.PermissionTopActivity"), TuplesKt.to("com.color.safecenter", "com.color.safecenter.permission.PermissionTopActivity"), TuplesKt.to("com.color.safecenter", "com.coloros.privacypermissionsentry.PermissionTopActivity"), TuplesKt.to("com.coloros.safecenter", "com.coloros.privacypermissionsentry.PermissionTopActivity"), TuplesKt.to("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.SoftPermissionDetailActivity"), TuplesKt.to("com.iqoo.secure", "com.iqoo.secure.safeguard.SoftPermissionDetailActivity") });
        final Collection<Intent> list = new ArrayList<Intent>(CollectionsKt.collectionSizeOrDefault(iterable, 10));
        final Iterator iterator = iterable.iterator();
        while (iterator.hasNext()) {
            final Intent intent = new Intent();
            final Pair pair = (Pair) iterator.next();
            list.add(intent.putExtra("packageName", context.getPackageName()).putExtra("packagename", context.getPackageName()).putExtra("package_name", context.getPackageName()).setClassName((String)pair.getFirst(), (String)pair.getSecond()));
        }
        return (List<Intent>) CollectionsKt.plus(t, (Iterable) list);
    }

    public final Intent getPermissionSettingIntent(final Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        final Iterator<Intent> iterator = this.getAllIntent(context).iterator();
        Intent next;
        while (true) {
            next = null;
            if (!iterator.hasNext()) {
                break;
            }
            final Intent candidate = iterator.next();
            if (IntentUtil.canLaunchWithoutPermission(context, candidate)) {
                next = candidate;
                break;
            }
        }
        return next;
    }

    public final Intent getPermissionSettingIntentOrDetail(final Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intent permissionSettingIntent2;
        final Intent permissionSettingIntent = permissionSettingIntent2 = this.getPermissionSettingIntent(context);
        if (permissionSettingIntent == null) {
            permissionSettingIntent2 = new Intent();
            permissionSettingIntent2.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            permissionSettingIntent2.setData(Uri.fromParts("package", context.getPackageName(), null));
        }
        return permissionSettingIntent2;
    }

    static {
        INSTANCE = new PermissionSettingHelper();
    }
}
