/*
 * Tests HomeBridge on a HomeActivity opened the way the launcher opens it. home() marks privacy
 * accepted and starts DispatcherActivity with a launcher intent. It then runs the main looper and
 * builds HomeActivity from the intent the dispatcher started. One test shows and removes the
 * search page and toggles the bottom navigation. The other checks that the mine tab, selected
 * again, reloads its history. texts flattens the shown text of a view tree so waits can poll for a
 * string.
 */
package com.tencent.qqmusicrecognition.bussiness.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.tencent.blackkey.platform.Await;
import com.tencent.component.song.SongInfo;
import com.tencent.component.song.remotesource.entity.SongInfoGson;
import com.tencent.qqmusic.module.common.Global;
import com.tencent.qqmusicrecognition.R;
import com.tencent.qqmusicrecognition.bussiness.history.RecognizeHistoryManager;
import com.tencent.qqmusicrecognition.bussiness.search.SearchFragment;
import com.tencent.qqmusicrecognition.view.home.DispatcherActivity;
import com.tencent.qqmusicrecognition.view.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The home bridge over the home screen as the launch chain opens it: the search page shows over
 * the tabs and leaves with the back key; the bottom navigation hides and shows; a tab shown again
 * reloads (the mine tab's history).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeBridgeTest {

    private static ActivityController<HomeActivity> home() {
        Application app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the flag is stored before the dispatcher reads it.
        Global.getContext().getSharedPreferences("RECOGNIZE_SP", 0).edit().putBoolean("KEY_PRIVACY_ACCEPTED", true).commit();
        Robolectric.buildActivity(DispatcherActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, DispatcherActivity.class)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // HomeActivity is built from the dispatcher's own intent, so it receives the same extras
        // as in the app.
        Intent home = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(HomeActivity.class, home).setup();
    }

    @Test
    public void showsAndHidesPagesOverTheTabs() {
        HomeActivity activity = home().get();
        HomeBridge bridge = activity.getHomeBridge();

        bridge.showSearch();
        // Fragment transactions run on the main looper, so it is idled before the container is
        // inspected.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment page = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(page instanceof SearchFragment);
        assertTrue(page.isVisible());

        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // An empty container shows the back key removed the search page.
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container));

        View navigation = activity.findViewById(R.id.widget_bottom_navigation);
        bridge.showOrTempHideBottomNavi(true);
        assertEquals(View.VISIBLE, navigation.getVisibility());
        bridge.showOrTempHideBottomNavi(false);
        assertEquals(View.GONE, navigation.getVisibility());
    }

    @Test
    public void theMineTabShownAgainShowsASongRecognisedMeanwhile() {
        ActivityController<HomeActivity> controller = home();
        HomeActivity activity = controller.get();
        try {
            BottomNavigationView navigation = activity.findViewById(R.id.widget_bottom_navigation);
            // Selecting item 3 opens the mine tab. The wait is for a text the list shows before
            // any history exists.
            navigation.setSelectedItemId(3);
            Await.until("the mine tab", 20000, () -> texts(activity.findViewById(R.id.rv_mine)).contains("点击登录"));

            // A recognised song is added while the mine tab is still shown.
            RecognizeHistoryManager.INSTANCE.addHistory(new SongInfo(new Gson().fromJson(
                    "{\"id\":1002,\"type\":1,\"mid\":\"media002\",\"title\":\"Paper Kites\"}", SongInfoGson.class)));
            // Switching away and back makes the tab load again, and the new history row must then
            // appear.
            navigation.setSelectedItemId(0);
            navigation.setSelectedItemId(3);
            Await.until("the reloaded history", 20000, () -> texts(activity.findViewById(R.id.rv_mine)).contains("Paper Kites"));
        } finally {
            // History is global, so it is cleared even when an assertion fails.
            RecognizeHistoryManager.INSTANCE.clearHistory();
            // the mine tab leaves the event bus, where a later test's sign-in would reach it
            controller.pause().stop().destroy();
        }
    }

    /** The texts the list shows once laid out. */
    private static String texts(View view) {
        if (view instanceof RecyclerView) {
            // As in MyFavoriteActivityTest.rows, a fixed layout pass makes a RecyclerView create
            // its rows before they are read.
            view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 480, 2000);
        }
        StringBuilder sb = new StringBuilder();
        // Only TextViews that are shown count. Each text is followed by '|', and callers match
        // with contains.
        if (view instanceof TextView && view.isShown()) {
            sb.append(((TextView) view).getText()).append('|');
        }
        // Children are visited depth-first in their order, so texts come out as they are laid out
        // in the tree.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }
}
