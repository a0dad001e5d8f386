package com.tencent.qqmusicrecognition.extensions;

import android.app.Activity;
import android.app.Dialog;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import kotlin.jvm.internal.Intrinsics;

@kotlin.Metadata(mv = {1, 4, 1}, d1 = "\0\u001a\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0010\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\u001a\n\u0010\u0002\u001a\u00020\u0003*\u00020\u0004\u001a\u0012\u0010\u0005\u001a\u00020\u0003*\u00020\u00042\u0006\u0010\u0006\u001a\u00020\u0007\"\u000e\u0010\0\u001a\u00020\u0001X\u0082T\u00a2\u0006\u0002\n\0\u00a8\u0006\b", d2 = {"TAG",
        "", "safeDismiss", "", "Landroidx/fragment/app/DialogFragment;", "safeShow", "activity",
        "Landroidx/appcompat/app/AppCompatActivity;", "app_release"})
public final class DialogFragmentHelper {
    public static final void safeShow(DialogFragment dialogFragment, AppCompatActivity activity) {
        Intrinsics.checkNotNullParameter(dialogFragment, "$this$safeShow");
        Intrinsics.checkNotNullParameter(activity, "activity");
        if (ActivityExtKt.isSafeFinishing(activity)) {
            return;
        }
        String simpleName = dialogFragment.getClass().getSimpleName();
        FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
        Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "activity.supportFragmentManager");
        if (supportFragmentManager.findFragmentByTag(simpleName) == null) {
            dialogFragment.show(supportFragmentManager, simpleName);
        }
    }

    public static final void safeDismiss(DialogFragment dialogFragment) {
        Intrinsics.checkNotNullParameter(dialogFragment, "$this$safeDismiss");
        if (dialogFragment.getDialog() != null) {
            Dialog mDialog = dialogFragment.getDialog();
            if (mDialog != null && mDialog.isShowing() && !dialogFragment.isRemoving()) {
                dialogFragment.dismissAllowingStateLoss();
            }
        }
    }
}
