/*
 * Tracks, through a weak reference, the fragment most recently resumed while visible and marked
 * user-visible, acting as a fragment lifecycle listener. onResume replaces the tracked fragment,
 * and onPause drops it only if it is the one being tracked, so pausing an unrelated fragment
 * leaves the reference alone. The other callbacks only check their argument for null. Readers of
 * the field must handle both a null field and a reference whose fragment has already been
 * collected.
 */
package com.tencent.blackkey.frontend.fragment;

import androidx.fragment.app.Fragment;

import kotlin.jvm.internal.Intrinsics;

import java.lang.ref.WeakReference;

public final class CurrentFragmentPlugin implements FragmentPlugin.FragmentLifeCycleListener {
    /**
     * Null until a qualifying onResume, and set back to null when the tracked fragment pauses.
     */
    public WeakReference<Fragment> currentStartedActivityRef;

    @Override
    public final void onCreate(Fragment fragment) {
        Intrinsics.checkParameterIsNotNull(fragment, "activity");
    }

    @Override
    public final void onDestroy(Fragment fragment) {
        Intrinsics.checkParameterIsNotNull(fragment, "activity");
    }

    @Override
    public final void onPause(Fragment fragment) {
        Intrinsics.checkParameterIsNotNull(fragment, "activity");
        WeakReference<Fragment> weakReference = this.currentStartedActivityRef;
        // Compared with equals against the referent; if that fragment was already collected, get
        // returns null and no fragment matches, so the empty reference stays until the next
        // qualifying resume.
        if (Intrinsics.areEqual((Object) fragment, weakReference != null ? (Fragment) weakReference.get() : null)) {
            weakReference = this.currentStartedActivityRef;
            if (weakReference != null) {
                weakReference.clear();
            }
            this.currentStartedActivityRef = null;
        }
    }

    @Override
    public final void onResume(Fragment fragment) {
        Intrinsics.checkParameterIsNotNull(fragment, "activity");
        // Both conditions must hold: a resumed fragment that is hidden or has a false user-visible
        // hint does not replace the tracked one.
        if (fragment.isVisible() && fragment.getUserVisibleHint()) {
            WeakReference<Fragment> obj = this.currentStartedActivityRef;
            if (obj != null) {
                obj.clear();
            }
            this.currentStartedActivityRef = new WeakReference<>(fragment);
        }
    }

    @Override
    public final void onStart(Fragment fragment) {
        Intrinsics.checkParameterIsNotNull(fragment, "activity");
    }

    @Override
    public final void onStop(Fragment fragment) {
        Intrinsics.checkParameterIsNotNull(fragment, "activity");
    }
}
