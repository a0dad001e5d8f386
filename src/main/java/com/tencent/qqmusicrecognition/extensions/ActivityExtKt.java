package com.tencent.qqmusicrecognition.extensions;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tencent.blackkey.common.log.Logger;
import com.tencent.qqmusicrecognition.R;
import com.tencent.qqmusicrecognition.modular.MusicApplication;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;
import kotlin.reflect.full.KClasses;

@Metadata(mv = {1, 4, 1}, d1 = "\0T\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0006\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\u000b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\0\n\0\n\u0002\u0018\u0002\n\u0002\b\u0007\u001a\b\u0010\u0002\u001a\u0004\u0018\u00010\u0003\u001a5\u0010\u0004\u001a\u00020\u0005\"\b\b\0\u0010\u0006*\u00020\u0007*\u00020\b2\b\b\u0001\u0010\t\u001a\u00020\n2\u0006\u0010\u000b\u001a\u0002H\u00062\b\b\u0002\u0010\f\u001a\u00020\n\u00a2\u0006\u0002\u0010\r\u001aG\u0010\u000e\u001a\u00020\u0005\"\b\b\0\u0010\u0006*\u00020\u0007*\u00020\b2\b\b\u0001\u0010\t\u001a\u00020\n2\f\u0010\u000f\u001a\b\u0012\u0004\u0012\u0002H\u00060\u00102\b\b\u0002\u0010\f\u001a\u00020\n2\n\b\u0002\u0010\u000b\u001a\u0004\u0018\u0001H\u0006\u00a2\u0006\u0002\u0010\u0011\u001a\u001c\u0010\u0012\u001a\u00020\u0005*\u00020\b2\b\b\u0001\u0010\t\u001a\u00020\n2\u0006\u0010\u0013\u001a\u00020\u0007\u001a=\u0010\u0012\u001a\u00020\u0005\"\b\b\0\u0010\u0006*\u00020\u0007*\u00020\b2\b\b\u0001\u0010\t\u001a\u00020\n2\f\u0010\u000f\u001a\b\u0012\u0004\u0012\u0002H\u00060\u00102\n\b\u0002\u0010\u000b\u001a\u0004\u0018\u0001H\u0006\u00a2\u0006\u0002\u0010\u0014\u001a\u0018\u0010\u0015\u001a\u00020\u0005*\u00020\u00032\f\u0010\u0016\u001a\b\u0012\u0004\u0012\u00020\u00050\u0017\u001a\u001c\u0010\u0018\u001a\u00020\u0005*\u00020\b2\u0006\u0010\u0013\u001a\u00020\u00072\b\b\u0002\u0010\f\u001a\u00020\n\u001a\f\u0010\u0019\u001a\u00020\u0005*\u0004\u0018\u00010\u0003\u001a\n\u0010\u001a\u001a\u00020\u001b*\u00020\b\u001a\n\u0010\u001c\u001a\u00020\u001b*\u00020\u0003\u001a\n\u0010\u001d\u001a\u00020\u001b*\u00020\u001e\u001a\u0014\u0010\u001f\u001a\u00020\u0005*\u00020\b2\b\u0010 \u001a\u0004\u0018\u00010\u0001\u001a\u001c\u0010!\u001a\u00020\u0005*\u00020\b2\u0006\u0010\u0013\u001a\u00020\u00072\b\b\u0002\u0010\f\u001a\u00020\n\u001a,\u0010!\u001a\u00020\u0005\"\b\b\0\u0010\u0006*\u00020\"*\u00020\b2\f\u0010\u000f\u001a\b\u0012\u0004\u0012\u0002H\u00060\u00102\b\b\u0002\u0010\f\u001a\u00020\n\u001a\u0014\u0010#\u001a\u00020$*\u00020$2\u0006\u0010\f\u001a\u00020\nH\u0002\u001a\u001e\u0010%\u001a\u00020\u0005*\u00020\u00032\b\b\u0002\u0010&\u001a\u00020\u001b2\b\b\u0002\u0010'\u001a\u00020\u001b\u001a\u0014\u0010(\u001a\u00020\u0005*\u00020\u00032\b\b\u0002\u0010)\u001a\u00020\n\u001a\u0014\u0010*\u001a\u00020\u0005*\u00020\u00032\b\b\u0002\u0010)\u001a\u00020\n\"\u000e\u0010\0\u001a\u00020\u0001X\u0082T\u00a2\u0006\u0002\n\0\u00a8\u0006+", d2 = {"TAG",
        "", "topActivity", "Landroid/app/Activity;", "addOrReplaceFragment", "", "T",
        "Landroidx/fragment/app/Fragment;", "Landroidx/appcompat/app/AppCompatActivity;", "container", "",
        "preloadedInstance", "animType",
        "(Landroidx/appcompat/app/AppCompatActivity;ILandroidx/fragment/app/Fragment;I)V", "addOrShowFragment", "clazz",
        "Lkotlin/reflect/KClass;",
        "(Landroidx/appcompat/app/AppCompatActivity;ILkotlin/reflect/KClass;ILandroidx/fragment/app/Fragment;)V",
        "addOrShowFragmentNoBackStack", "fragment",
        "(Landroidx/appcompat/app/AppCompatActivity;ILkotlin/reflect/KClass;Landroidx/fragment/app/Fragment;)V",
        "ensureSafe", "block", "Lkotlin/Function0;", "hideFragment", "hideSoftInput", "isResumed", "",
        "isSafeFinishing", "isSavedState", "Landroidx/fragment/app/FragmentActivity;", "removeExitFragment", "tag",
        "removeFragment", "", "setAnimType", "Landroidx/fragment/app/FragmentTransaction;", "setFullscreen",
        "isShowStatusBar", "isShowNavigationBar", "transparentNavigation", "systemUiScrim",
        "transparentStatusAndNavigation", "app_release"})
public final class ActivityExtKt {
    private static final String TAG = "ActivityExt";

    public static final Activity topActivity() {
        return MusicApplication.Companion.get().getAppContext().topActivityOwner.getActivity();
    }

    public static final boolean isSafeFinishing(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "$this$isSafeFinishing");
        return activity.isFinishing() || activity.isDestroyed();
    }

    public static final boolean isSavedState(FragmentActivity fragmentActivity) {
        Intrinsics.checkNotNullParameter(fragmentActivity, "$this$isSavedState");
        FragmentManager supportFragmentManager = fragmentActivity.getSupportFragmentManager();
        Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "supportFragmentManager");
        return supportFragmentManager.isStateSaved();
    }

    public static final FragmentTransaction setAnimType(FragmentTransaction fragmentTransaction, int animType) {
        if (animType == 0) {
            fragmentTransaction.setCustomAnimations(R.anim.push_down_in, R.anim.push_down_out, R.anim.push_down_in, R.anim.push_down_out);
        } else if (animType == 1) {
            fragmentTransaction.setCustomAnimations(R.anim.push_right_in, R.anim.push_right_out, R.anim.push_right_in, R.anim.push_right_out);
        }
        return fragmentTransaction;
    }

    public static final <T extends Fragment> void addOrShowFragmentNoBackStack(AppCompatActivity appCompatActivity, int container, KClass<T> clazz, T fragment) {
        Intrinsics.checkNotNullParameter(appCompatActivity, "$this$addOrShowFragmentNoBackStack");
        Intrinsics.checkNotNullParameter(clazz, "clazz");
        String simpleName = clazz.getSimpleName();
        Fragment existingFragment = appCompatActivity.getSupportFragmentManager().findFragmentByTag(simpleName);
        Logger.Companion.i(TAG, "[addOrShowFragmentNoBackStack] fragment tag is " + simpleName);
        FragmentTransaction transaction = appCompatActivity.getSupportFragmentManager().beginTransaction();
        Intrinsics.checkNotNullExpressionValue(transaction, "supportFragmentManager.beginTransaction()");
        if (existingFragment == null || existingFragment.isRemoving()) {
            transaction.add(container, fragment == null ? KClasses.createInstance(clazz) : fragment, simpleName).commit();
        } else if (existingFragment.isStateSaved()) {
            // state already saved: leave the existing fragment untouched
        } else {
            transaction.show(existingFragment).commit();
        }
    }

    public static final <T extends Fragment> void addOrShowFragment(AppCompatActivity appCompatActivity, int container, KClass<T> clazz, int animType, T fragment) {
        Intrinsics.checkNotNullParameter(appCompatActivity, "$this$addOrShowFragment");
        Intrinsics.checkNotNullParameter(clazz, "clazz");
        String simpleName = clazz.getSimpleName();
        Fragment existingFragment = appCompatActivity.getSupportFragmentManager().findFragmentByTag(simpleName);
        Logger.Companion.i(TAG, "[addOrShowFragment] fragment tag is " + simpleName);
        FragmentTransaction transaction = appCompatActivity.getSupportFragmentManager().beginTransaction();
        Intrinsics.checkNotNullExpressionValue(transaction, "supportFragmentManager.beginTransaction()");
        setAnimType(transaction, animType);
        if (existingFragment == null || existingFragment.isRemoving()) {
            transaction.add(container, fragment == null ? KClasses.createInstance(clazz) : fragment, simpleName).addToBackStack(simpleName).commitAllowingStateLoss();
        } else if (existingFragment.isStateSaved()) {
            // state already saved: leave the existing fragment untouched
        } else {
            transaction.show(existingFragment).addToBackStack(simpleName).commitAllowingStateLoss();
        }
    }

    public static final <T extends Fragment> void addOrReplaceFragment(AppCompatActivity appCompatActivity, int container, T preloadedInstance, int animType) {
        Intrinsics.checkNotNullParameter(appCompatActivity, "$this$addOrReplaceFragment");
        Intrinsics.checkNotNullParameter(preloadedInstance, "preloadedInstance");
        String simpleName = Reflection.getOrCreateKotlinClass(preloadedInstance.getClass()).getSimpleName();
        Fragment existingFragment = appCompatActivity.getSupportFragmentManager().findFragmentByTag(simpleName);
        Logger.Companion.i(TAG, "[addOrReplaceFragment] fragment tag is " + simpleName);
        FragmentTransaction transaction = appCompatActivity.getSupportFragmentManager().beginTransaction();
        Intrinsics.checkNotNullExpressionValue(transaction, "supportFragmentManager.beginTransaction()");
        setAnimType(transaction, animType);
        if (existingFragment == null || existingFragment.isRemoving()) {
            transaction.add(container, preloadedInstance, simpleName).addToBackStack(simpleName).commit();
        } else if (existingFragment.isStateSaved()) {
            // state already saved: leave the existing fragment untouched
        } else {
            transaction.replace(container, preloadedInstance, simpleName).addToBackStack(simpleName).commit();
        }
    }

    public static final void removeFragment(AppCompatActivity appCompatActivity, Fragment fragment, int animType) {
        Intrinsics.checkNotNullParameter(appCompatActivity, "$this$removeFragment");
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        if (FragmentUtils.isStateUnsafe(fragment)) {
            return;
        }
        FragmentTransaction transaction = appCompatActivity.getSupportFragmentManager().beginTransaction();
        Intrinsics.checkNotNullExpressionValue(transaction, "supportFragmentManager.beginTransaction()");
        transaction = setAnimType(transaction, animType);
        transaction.remove(fragment).commit();
    }

    public static final void removeExitFragment(AppCompatActivity appCompatActivity, String tag) {
        Intrinsics.checkNotNullParameter(appCompatActivity, "$this$removeExitFragment");
        Fragment existingFragment = appCompatActivity.getSupportFragmentManager().findFragmentByTag(tag);
        if (existingFragment == null || FragmentUtils.isNotRemovable(existingFragment)) {
            return;
        }
        Logger.Companion.i(TAG, "removeExitFragment " + tag);
        appCompatActivity.getSupportFragmentManager().beginTransaction().remove(existingFragment).commitAllowingStateLoss();
    }

    public static final void hideFragment(AppCompatActivity appCompatActivity, Fragment fragment, int animType) {
        Intrinsics.checkNotNullParameter(appCompatActivity, "$this$hideFragment");
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        if (FragmentUtils.isStateUnsafe(fragment)) {
            return;
        }
        Logger.Companion.i(TAG, "[hideFragment] tag is " + Reflection.getOrCreateKotlinClass(fragment.getClass()).getSimpleName());
        FragmentTransaction transaction = appCompatActivity.getSupportFragmentManager().beginTransaction();
        Intrinsics.checkNotNullExpressionValue(transaction, "supportFragmentManager.beginTransaction()");
        transaction = setAnimType(transaction, animType);
        transaction.hide(fragment).commit();
    }

    public static final void setFullscreen(Activity activity, boolean isShowStatusBar, boolean isShowNavigationBar) {
        Intrinsics.checkNotNullParameter(activity, "$this$setFullscreen");
        int systemUiVisibility = (isShowStatusBar ? 5888 : 5892) | (isShowNavigationBar ? 0 : 2);
        Window window = activity.getWindow();
        Intrinsics.checkNotNullExpressionValue(window, "window");
        View decorView = window.getDecorView();
        Intrinsics.checkNotNullExpressionValue(decorView, "window.decorView");
        decorView.setSystemUiVisibility(systemUiVisibility);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            Window window2 = activity.getWindow();
            Intrinsics.checkNotNullExpressionValue(window2, "window");
            window2.setNavigationBarColor(0);
            window2 = activity.getWindow();
            Intrinsics.checkNotNullExpressionValue(window2, "window");
            window2.setStatusBarColor(0);
        }
    }
}
