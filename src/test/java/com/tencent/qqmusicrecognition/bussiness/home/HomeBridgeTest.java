package com.tencent.qqmusicrecognition.bussiness.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.tencent.qqmusic.module.common.Global;
import com.tencent.qqmusicrecognition.R;
import com.tencent.qqmusicrecognition.bussiness.search.SearchFragment;
import com.tencent.qqmusicrecognition.view.home.DispatcherActivity;
import com.tencent.qqmusicrecognition.view.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The home bridge over the home screen as the launch chain opens it: the search page shows over
 * the tabs and leaves with the back key; the bottom navigation hides and shows.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeBridgeTest {

    @Test
    public void showsAndHidesPagesOverTheTabs() {
        Application app = RuntimeEnvironment.getApplication();
        Global.getContext().getSharedPreferences("RECOGNIZE_SP", 0).edit().putBoolean("KEY_PRIVACY_ACCEPTED", true).commit();
        Robolectric.buildActivity(DispatcherActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, DispatcherActivity.class)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Intent home = shadowOf(app).getNextStartedActivity();
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        HomeBridge bridge = activity.getHomeBridge();

        bridge.showSearch();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment page = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(page instanceof SearchFragment);
        assertTrue(page.isVisible());

        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container));

        View navigation = activity.findViewById(R.id.widget_bottom_navigation);
        bridge.showOrTempHideBottomNavi(true);
        assertEquals(View.VISIBLE, navigation.getVisibility());
        bridge.showOrTempHideBottomNavi(false);
        assertEquals(View.GONE, navigation.getVisibility());
    }
}
