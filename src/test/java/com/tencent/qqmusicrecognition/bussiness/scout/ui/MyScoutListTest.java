/*
 * Launches the app through DispatcherActivity with privacy accepted, opens HomeActivity on tab 3,
 * and signs in as 20001 through LoginActivity. It then walks the scout flow: the scout card opens
 * the list fragment below the pages, and a tapped row plays song 1002 and starts
 * ScoutPlayerActivity. The page's dislike records a vote of 0 on the stub server and drops a card,
 * and back removes the list fragment. Each lookup in the waits comes after a manual layout at 480
 * by 2000. tearDown pauses playback, logs out and resets the server's store.
 */
package com.tencent.qqmusicrecognition.bussiness.scout.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.gson.JsonObject;
import com.tencent.blackkey.platform.Await;
import com.tencent.component.song.SongInfo;
import com.tencent.qqmusic.module.common.Global;
import com.tencent.qqmusicrecognition.R;
import com.tencent.qqmusicrecognition.bussiness.login.LoginActivity;
import com.tencent.qqmusicrecognition.bussiness.login.LoginManager;
import com.tencent.qqmusicrecognition.bussiness.scout.ui.activity.ScoutPlayerActivity;
import com.tencent.qqmusicrecognition.bussiness.scout.ui.fragment.MyScoutListFragment;
import com.tencent.qqmusicrecognition.util.PlaybackController;
import com.tencent.qqmusicrecognition.view.home.DispatcherActivity;
import com.tencent.qqmusicrecognition.view.home.HomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.LocalServer;

/**
 * The mine tab's scout card inside the home screen: it opens the user's scouted songs over the tab,
 * a tapped song plays and shows on the scout page, whose dislike reaches the musician server, and
 * back returns to the mine tab.
 */
@RunWith(RobolectricTestRunner.class)
public class MyScoutListTest {

    @After
    public void tearDown() {
        PlaybackController.pause();
        // Logging out keeps the next test from starting signed in as 20001.
        LoginManager.INSTANCE.logout();
        LocalServer.store().reset();
    }

    @Test
    public void theScoutCardListsTheUsersSongsATapShowsItOnTheScoutPageAndBackReturns() {
        Application app = RuntimeEnvironment.getApplication();
        Global.getContext().getSharedPreferences("RECOGNIZE_SP", 0).edit().putBoolean("KEY_PRIVACY_ACCEPTED", true).commit();
        Robolectric.buildActivity(DispatcherActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, DispatcherActivity.class)).setup();
        // Runs the dispatcher's posted work so that the activity it starts is there to be read on
        // the next line.
        shadowOf(Looper.getMainLooper()).idle();
        // KEY_TAB 3 opens the home on the tab later looked up as tab_3.
        Intent intent = shadowOf(app).getNextStartedActivity().putExtra(HomeActivity.KEY_TAB, 3);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        // Signs in through the login page itself, with account 20001, whose three scout songs the
        // list shows.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_account)).setText("20001");
        login.findViewById(R.id.btn_login).performClick();
        Await.until("the sign-in", 20000, LoginManager::isLogin);

        // layOut always returns true; it sits in the condition so that the views are laid out
        // again on every poll, before the lookup.
        Await.until("the mine tab's scout card", 20000, () -> layOut(home) && home.findViewById(R.id.view_scout_back) != null);
        home.findViewById(R.id.view_scout_back).performClick();
        // Waits for three rows with Paper Kites second; the order comes from the server's answer.
        Await.until("the scout list's songs", 20000, () -> layOut(home) && rows(home) != null
                && rows(home).getChildCount() == 3 && "Paper Kites".equals(songName(rows(home).getChildAt(1))));
        RecyclerView rows = rows(home);
        assertEquals("Slow River", songName(rows.getChildAt(0)));

        // The second row, Paper Kites, is song 1002.
        rows.getChildAt(1).performClick();
        Await.until("the tapped song", 20000, () -> {
            SongInfo song = PlaybackController.getCurrentSong();
            return song != null && song.id == 1002;
        });
        // the song lasts two seconds: it stays on while the scout page opens
        PlaybackController.pause();
        // The tap started ScoutPlayerActivity as well as playback; Robolectric records the intent
        // without opening it, so the test builds the page from that intent.
        Intent scouter = shadowOf(app).getNextStartedActivity();
        assertEquals(ScoutPlayerActivity.class.getName(), scouter.getComponent().getClassName());
        ScoutPlayerActivity page = Robolectric.buildActivity(ScoutPlayerActivity.class, scouter).setup().get();
        ViewPager2 pager = page.findViewById(R.id.view_pager);
        // The card only counts once the pager's current item has a laid-out holder.
        Await.until("the tapped song's card", 20000, () -> pager.getAdapter().getItemCount() == 3 && card(pager) != null
                && "Paper Kites".contentEquals(((TextView) card(pager).findViewById(R.id.tv_song_name)).getText()));

        page.findViewById(R.id.btn_dislike).performClick();
        Await.until("the dislike on the server and the card gone", 20000, () -> {
            // The stub store keeps votes per user, then per song id, and a dislike is stored as 0.
            JsonObject votes = LocalServer.store().state("scoutVotes").getAsJsonObject("20001");
            return votes != null && votes.has("1002") && votes.get("1002").getAsInt() == 0
                    && pager.getAdapter().getItemCount() == 2;
        });
        page.finish();

        // Back pops the list fragment, and idling the main looper lets that transaction run before
        // the checks.
        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(home.getSupportFragmentManager().findFragmentByTag(MyScoutListFragment.class.getSimpleName()));
        Fragment tab = home.getSupportFragmentManager().findFragmentByTag("tab_3");
        assertTrue(tab.isVisible());
        assertTrue(home.findViewById(R.id.view_scout_back).isShown());
    }

    /** Lays the home screen out as its window would. */
    private static boolean layOut(HomeActivity home) {
        View root = home.getWindow().getDecorView();
        // EXACTLY specs force a 480 by 2000 size, whatever the views ask for.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 2000);
        return true;
    }

    /** The scout list's rows, in the home screen's container below its pages. */
    private static RecyclerView rows(HomeActivity home) {
        // This is null until the list fragment has put its view in the container, which the waits
        // poll for.
        View below = home.findViewById(R.id.fragment_container_below);
        return below == null ? null : below.findViewById(R.id.rv_my_scout);
    }

    private static String songName(View row) {
        return ((TextView) row.findViewById(R.id.tv_song_name)).getText().toString();
    }

    /** The card the pager shows. */
    private static View card(ViewPager2 pager) {
        // ViewPager2's first child is its inner RecyclerView; findViewHolderForAdapterPosition
        // gives null until that position is laid out.
        RecyclerView cards = (RecyclerView) pager.getChildAt(0);
        RecyclerView.ViewHolder holder = cards.findViewHolderForAdapterPosition(pager.getCurrentItem());
        return holder == null ? null : holder.itemView;
    }
}
