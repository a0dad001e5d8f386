/*
 * A dispatcher step that acts on runtime permission results. handle() stores the activity and
 * advances the chain at once. For request code 1, onRequestPermissionsResult walks the results in
 * order and advances as soon as one entry is granted. A denied entry for which the system wants a
 * rationale shown gets a toast and finishes the activity. Denied entries without one are gathered,
 * and when the last entry is reached this way, a non-cancelable dialog lists their labels and
 * offers the settings page or finishing. handle() must run before a result arrives, or reading the
 * activity throws.
 */
package com.tencent.qqmusicrecognition.view.dispatcher;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.tencent.blackkey.common.log.Logger;
import com.tencent.blackkey.frontend.text.HtmlExtensionsKt;
import com.tencent.qqmusicrecognition.R;
import com.tencent.qqmusicrecognition.modular.MusicApplication;
import com.tencent.qqmusicrecognition.toast.CompatToast;
import com.tencent.qqmusicrecognition.toast.ToastHelper;
import com.tencent.qqmusicrecognition.view.home.DispatcherActivity;
import com.tencent.tme.platform.permission.PermissionSettingHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * 权限请求,用于检查ACTIVITY的权限申请回调
 */
public final class RequestPermissionDispatcherHandler extends DispatcherHandler {
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);

    /**
     * 权限拒绝提示
     *
     * @param messageRes 提示内容
     */
    private static void toastInternal(final int messageRes) {
        // Android 7.0 (API 24) alone uses CompatToast, and every other level goes through
        // ToastHelper. Both use the application context, so no live activity is needed for the
        // toast.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
            CompatToast.makeText(MusicApplication.Companion.get(), messageRes, Toast.LENGTH_SHORT).show();
        } else {
            ToastHelper.instance.showToastRes(MusicApplication.Companion.get(), messageRes);
        }
    }

    /**
     * Resumes the chain through the stored activity. If handle() has not stored one yet, the
     * uninitialized-property exception is thrown instead of calling next().
     */
    private void onPermissionGranted() {
        DispatcherActivity activity = this.activity;
        if (activity == null) {
            Intrinsics.throwUninitializedPropertyAccessException("activity");
        }
        activity.next();
    }

    /**
     * Permissions denied without a rationale in the current result pass. The list is cleared at
     * the start of each onRequestPermissionsResult and read by permissionDescription for the
     * dialog text.
     */
    private List<String> alwaysDeniedPermissions = new ArrayList<>();
    private DispatcherActivity activity;

    public RequestPermissionDispatcherHandler() {
    }

    /**
     * Returns the user-visible label of a permission. If the package manager does not know the
     * name, it logs the failure and returns null.
     */
    private static CharSequence getPermissionLabel(String permissionName, PackageManager pm) {
        try {
            return pm.getPermissionInfo(permissionName, 0).loadLabel(pm);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.Companion.e("", e, "failed to get permission label", new Object[0]);
            return null;
        }
    }

    @Override
    public final void handle(DispatcherActivity activity) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        // The activity is kept for the result callback, which receives no activity argument; the
        // chain then advances immediately.
        this.activity = activity;
        this.onPermissionGranted();
    }

    private String permissionDescription() {
        Iterable<String> permissions = this.alwaysDeniedPermissions;
        // Capacity is the list's size because the list is a Collection; the default of 10 applies
        // only to other iterables.
        Collection<CharSequence> labels = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(permissions, 10));
        for (String permission : permissions) {
            DispatcherActivity activity = this.activity;
            if (activity == null) {
                Intrinsics.throwUninitializedPropertyAccessException("activity");
            }
            PackageManager packageManager = activity.getPackageManager();
            Intrinsics.checkExpressionValueIsNotNull(packageManager, "activity.packageManager");
            labels.add(getPermissionLabel(permission, packageManager));
        }
        // Labels are joined one per line with no prefix, suffix or length limit, so two denied
        // permissions give two lines.
        return CollectionsKt.joinToString(labels, "\n", "", "", -1, "...", null);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Intrinsics.checkParameterIsNotNull(permissions, "permissions");
        Intrinsics.checkParameterIsNotNull(grantResults, "grantResults");
        // Clearing first keeps entries from an earlier result pass out of this dialog.
        this.alwaysDeniedPermissions.clear();
        // Only request code 1 is handled; any other code leaves the chain where it is.
        if (requestCode == 1) {
            for (int index = 0; index < permissions.length; index++) {
                String permission = permissions[index];
                Log.i("DispatcherHandler", "[onRequestPermissionsResult] permission " + permission + ", index " + index
                        + ", is granted "
                        + ((index >= 0 && index <= ArraysKt.getLastIndex(grantResults) ? grantResults[index] : PackageManager.PERMISSION_DENIED) == PackageManager.PERMISSION_GRANTED));
                // One granted entry is enough to continue. For results DENIED then GRANTED, the
                // first entry is handled as a denial and the second advances the chain.
                if (grantResults.length != 0 && grantResults[index] == PackageManager.PERMISSION_GRANTED) {
                    this.onPermissionGranted();
                    return;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    DispatcherActivity activity = this.activity;
                    if (activity == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("activity");
                    }
                    // When the system reports that a rationale should be shown, the user gets the
                    // denial toast and the activity closes, without the settings dialog.
                    if (activity.shouldShowRequestPermissionRationale(permissions[index])) {
                        toastInternal(R.string.permission_deny_tips);
                        activity.finish();
                        return;
                    }
                    // Denied with no rationale, so the permission is recorded for the dialog list.
                    this.alwaysDeniedPermissions.add(permission);
                    // 所有权限都被永久拒绝,弹窗引导用户去设置页开启
                    if (index == ArraysKt.getLastIndex(permissions)) {
                        toastInternal(R.string.permission_deny_tips);
                        MaterialDialog dialog = new MaterialDialog(activity, MaterialDialog.Companion.getDEFAULT_BEHAVIOR());
                        // Back presses and outside taps do not dismiss it, so the user has to
                        // choose one of the two buttons.
                        dialog.setCancelable(false);
                        dialog.title(null, "权限请求");
                        dialog.message(null, ("Q音探歌需要以下权限，以保证功能的正常运行：\n\n" + this.permissionDescription()), null);
                        // Both button actions capture the local activity, so they act on the
                        // activity stored when the dialog was built.
                        final class GoToSettingsAction extends Lambda implements Function1 {
                            @Override
                            public final Object invoke(Object o) {
                                Intrinsics.checkParameterIsNotNull((MaterialDialog) o, "it");
                                // Opens the permission settings page or an app detail page, as the
                                // helper chooses; the dispatcher activity stays open.
                                Intent intent = PermissionSettingHelper.INSTANCE.getPermissionSettingIntentOrDetail(activity);
                                activity.startActivity(intent);
                                return Unit.INSTANCE;
                            }

                            GoToSettingsAction() {
                                super(1);
                            }
                        }
                        dialog.positiveButton(null, HtmlExtensionsKt.getBold("去开启"), (Function1) new GoToSettingsAction());
                        final class CancelAction extends Lambda implements Function1 {
                            @Override
                            public final Object invoke(Object o) {
                                Intrinsics.checkParameterIsNotNull((MaterialDialog) o, "it");
                                // Cancel ends the dispatcher without advancing the chain.
                                activity.finish();
                                return Unit.INSTANCE;
                            }

                            CancelAction() {
                                super(1);
                            }
                        }
                        dialog.negativeButton(null, "取消", (Function1) new CancelAction());
                        dialog.show();
                        return;
                    }
                    // A denied entry before the last one only adds to the list and moves on to the
                    // next index.
                    continue;
                }
                // Below API 23, any entry that is not granted reaches here, so the chain advances
                // after the first entry whatever its result.
                this.onPermissionGranted();
                return;
            }
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
