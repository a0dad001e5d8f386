package com.tencent.qqmusicrecognition.extensions;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.tencent.qqmusicrecognition.modular.MusicContext;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata(mv = {1, 4, 1}, d1 = "\u00004\n\0\n\u0002\u0010\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\u0002\b\u0002\u001a3\u0010\0\u001a\u00020\u0001*\u00020\u00022!\u0010\u0003\u001a\u001d\u0012\u0013\u0012\u00110\u0005\u00a2\u0006\f\b\u0006\u0012\b\b\u0007\u0012\u0004\b\b(\b\u0012\u0004\u0012\u00020\u00010\u0004H\u0086\b\u00f8\u0001\0\u001a\u001e\u0010\t\u001a\u00020\u0001*\u00020\n2\f\u0010\u0003\u001a\b\u0012\u0004\u0012\u00020\u00010\u000bH\u0086\b\u00f8\u0001\0\u001a\n\u0010\f\u001a\u00020\r*\u00020\n\u001a\n\u0010\u000e\u001a\u00020\u000f*\u00020\n\u001a\n\u0010\u0010\u001a\u00020\u000f*\u00020\n\u0082\u0002\u0007\n\u0005\b\u009920\u0001\u00a8\u0006\u0011", d2 = {"ensureActivity",
        "", "Lcom/tencent/qqmusicrecognition/base/view/BaseFragment;", "block", "Lkotlin/Function1;",
        "Landroidx/appcompat/app/AppCompatActivity;", "Lkotlin/ParameterName;", "name", "it", "ensureSafe",
        "Landroidx/fragment/app/Fragment;", "Lkotlin/Function0;", "getContextSafe", "Landroid/content/Context;",
        "isSafeFinishing", "", "isSafeFinishing2", "app_release"})
public final class FragmentUtils {
    public static final boolean isSafeFinishing(Fragment fragment) {
        Intrinsics.checkNotNullParameter(fragment, "$this$isSafeFinishing");
        if (fragment.getActivity() != null) {
            FragmentActivity activity = fragment.getActivity();
            if ((activity != null && !ActivityExtKt.isSafeFinishing(activity)) && !fragment.isStateSaved()) {
                return false;
            }
        }
        return true;
    }

    public static final boolean isSafeFinishing2(Fragment fragment) {
        Intrinsics.checkNotNullParameter(fragment, "$this$isSafeFinishing2");
        if (fragment.getActivity() != null) {
            FragmentActivity activity = fragment.getActivity();
            if ((activity != null && !ActivityExtKt.isSafeFinishing(activity)) && fragment.isAdded()) {
                return false;
            }
        }
        return true;
    }

    public static final Context getContextSafe(Fragment fragment) {
        Intrinsics.checkNotNullParameter(fragment, "$this$getContextSafe");
        Context context = fragment.getActivity();
        if (context != null) {
            return context;
        }
        return MusicContext.Companion.get();
    }

    /**
     * A transaction on the fragment's activity would be lost or throw: the fragment is detached,
     * its state is saved, or its activity is finishing.
     */
    public static final boolean isStateUnsafe(Fragment fragment) {
        Intrinsics.checkNotNullParameter(fragment, "$this$isStateUnsafe");
        FragmentActivity activity = fragment.getActivity();
        return activity == null || ActivityExtKt.isSafeFinishing(activity) || fragment.isStateSaved();
    }

    /**
     * The fragment can't be removed now: it is not added, or a transaction is unsafe.
     */
    public static final boolean isNotRemovable(Fragment fragment) {
        Intrinsics.checkNotNullParameter(fragment, "$this$isNotRemovable");
        return !fragment.isAdded() || isStateUnsafe(fragment);
    }
}
