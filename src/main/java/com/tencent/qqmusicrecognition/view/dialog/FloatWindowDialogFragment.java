package com.tencent.qqmusicrecognition.view.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.tencent.blackkey.common.log.Logger;
import com.tencent.blackkey.platform.AppContext;
import com.tencent.tme.platform.permission.PermissionManager;
import com.tencent.qqmusicrecognition.preference.GoodGuidePrefs;
import com.tencent.qqmusicrecognition.permission.RomPermission;
import com.tencent.qqmusicrecognition.view.home.HomeActivity;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata(mv = {1, 4, 1}, d1 = "\0&\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\0 \u000b2\u00020\u0001:\u0001\u000bB\u0005\u00a2\u0006\u0002\u0010\u0002J\u0010\u0010\u0003\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u0006H\u0016J\u0012\u0010\u0007\u001a\u00020\b2\b\u0010\t\u001a\u0004\u0018\u00010\nH\u0017\u00a8\u0006\f", d2 = {"Lcom/tencent/qqmusicrecognition/view/dialog/FloatWindowDialogFragment;", "Lcom/tencent/qqmusicrecognition/view/dialog/BaseDialogFragment;", "()V", "onCancel", "", "dialog", "Landroid/content/DialogInterface;", "onCreateDialog", "Landroid/app/Dialog;", "savedInstanceState", "Landroid/os/Bundle;", "Companion", "app_release"})
public final class FloatWindowDialogFragment extends BaseDialogFragment {
    public static final Companion companion = new Companion((byte) 0);

    @Override
    public final Dialog onCreateDialog() {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(requireContext()).setMessage((CharSequence) "打开后可使用桌面悬浮识曲功能").setTitle((CharSequence) "需要打开悬浮窗权限").setPositiveButton((CharSequence) "去开启", (DialogInterface.OnClickListener) new DialogInterface.OnClickListener() {
            @Override // android.content.DialogInterface.OnClickListener
            public final void onClick(DialogInterface dialogInterface, int i) {
                                GoodGuidePrefs.FirstFavoriteState.setShown(false);
                PermissionManager manager = AppContext.Companion.get().getManager(PermissionManager.class);
                manager.request(FloatWindowDialogFragment.this.requireActivity(), new PermissionManager.PermissionGroup("悬浮窗", RomPermission.SystemOverlay.INSTANCE)).subscribe(NoopRunnable.instance, NoopConsumer.instance);
            }
        }).setCancelable(false);
        Intrinsics.checkNotNullExpressionValue(builder, "MaterialAlertDialogBuild…    .setCancelable(false)");
        AlertDialog dialog = builder.create();
        Intrinsics.checkNotNullExpressionValue(dialog, "builder.create()");
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        Intrinsics.checkNotNullParameter(dialogInterface, "dialog");
        super.onCancel(dialogInterface);
        Logger.Companion.d("FloatWindowDialogFragment", "permission dialog canceled");
                GoodGuidePrefs.FirstFavoriteState.setShown(false);
        FragmentActivity activity = getActivity();
        if (!(activity instanceof HomeActivity)) {
            activity = null;
        }
        final HomeActivity homeActivity = (HomeActivity) activity;
        if (homeActivity != null) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override // java.lang.Runnable
                public final void run() {
                    homeActivity.onFloatWindowDialogCanceled();
                }
            }, 100L);
        }
    }

    @Metadata(mv = {1, 4, 1}, d1 = "\0\u0018\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0006\u0010\u0005\u001a\u00020\u0006R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0\u00a8\u0006\u0007", d2 = {"Lcom/tencent/qqmusicrecognition/view/dialog/FloatWindowDialogFragment$Companion;", "", "()V", "TAG", "", "newInstance", "Lcom/tencent/qqmusicrecognition/view/dialog/FloatWindowDialogFragment;", "app_release"})
    public static final class Companion {
        private Companion() {
        }

        public Companion(byte b) {
            this();
        }
    }
}
