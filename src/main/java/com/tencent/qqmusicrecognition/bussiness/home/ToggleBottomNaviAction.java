/*
 * Shows or hides the bottom navigation bar of the given HomeActivity for showOrTempHideBottomNavi;
 * it holds no HomeBridge and leaves the status stack and tag list untouched.
 */
package com.tencent.qqmusicrecognition.bussiness.home;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.tencent.qqmusicrecognition.R;
import com.tencent.blackkey.frontend.adapters.binding.LayoutBindingAdapters;
import com.tencent.qqmusicrecognition.view.home.HomeActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class ToggleBottomNaviAction extends Lambda implements Function1 {
    final boolean isShow;

    @Override
    public final Object invoke(Object obj) {
        HomeActivity homeActivity = (HomeActivity) obj;
        // Looked up on each run instead of being kept, so no view reference outlives the call.
        BottomNavigationView view = (BottomNavigationView) homeActivity.findViewById(R.id.widget_bottom_navigation);
        LayoutBindingAdapters.setVisible(view, this.isShow, null, null);
        return Unit.INSTANCE;
    }

    ToggleBottomNaviAction(boolean isShow) {
        super(1);
        this.isShow = isShow;
    }
}
