/*
 * Drives the scout flow end to end under Robolectric: a launcher intent builds DispatcherActivity,
 * whose next started intent builds HomeActivity, which opens ScoutPlayerActivity, and the current
 * card there leads to SingerDetailActivity. Each step takes the next activity from the application
 * shadow's queue of started intents, so the steps have to run in this order. Results that depend
 * on the network are polled with Await.until, and the boost is checked in the LocalServer store,
 * which tearDown resets after each test. The card, singerOf and idOf helpers turn the shown card
 * and its song title into the values the assertions expect.
 */
package com.tencent.qqmusicrecognition.bussiness.scout.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.gson.JsonObject;
import com.tencent.blackkey.platform.Await;
import com.tencent.blackkey.platform.TestNetwork;
import com.tencent.qqmusic.module.common.Global;
import com.tencent.qqmusicrecognition.R;
import com.tencent.qqmusicrecognition.bussiness.scout.ui.activity.ScoutPlayerActivity;
import com.tencent.qqmusicrecognition.bussiness.scout.ui.activity.SingerDetailActivity;
import com.tencent.qqmusicrecognition.router.ActivityLauncher;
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
 * The scout page from the home screen: a card per scouted song with its musician, a boost recorded
 * on the musician server, and the card's musician opening the musician's page with its songs.
 */
@RunWith(RobolectricTestRunner.class)
public class ScoutPageTest {

    @After
    public void tearDown() {
        // Clears the server store after each test, including the scoutVotes the boost writes, so a
        // later test starts with no votes.
        LocalServer.store().reset();
    }

    @Test
    public void aCardShowsItsMusicianABoostReachesTheServerAndTheMusiciansPageListsItsSongs() {
        Application app = RuntimeEnvironment.getApplication();
        // Stores the privacy consent in the app's shared preferences before launch; commit writes
        // it synchronously, so it is in place before DispatcherActivity is built.
        Global.getContext().getSharedPreferences("RECOGNIZE_SP", 0).edit().putBoolean("KEY_PRIVACY_ACCEPTED", true).commit();
        Robolectric.buildActivity(DispatcherActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, DispatcherActivity.class)).setup();
        // Runs the main looper's pending work so the dispatcher's start of the home screen is
        // queued before getNextStartedActivity takes it.
        shadowOf(Looper.getMainLooper()).idle();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();

        // signed in once the start's requests have prepared the request parameters
        TestNetwork.signIn("20001");
        ActivityLauncher.openScouter(home);
        Intent scouter = shadowOf(app).getNextStartedActivity();
        assertEquals(ScoutPlayerActivity.class.getName(), scouter.getComponent().getClassName());
        ScoutPlayerActivity page = Robolectric.buildActivity(ScoutPlayerActivity.class, scouter).setup().get();
        ViewPager2 pager = page.findViewById(R.id.view_pager);
        // Waits for three cards and for the current position to be bound; card returns null until
        // the pager's inner RecyclerView has a holder for that position.
        Await.until("the cards", 20000, () -> pager.getAdapter().getItemCount() == 3 && card(pager) != null);
        View card = card(pager);
        String song = ((TextView) card.findViewById(R.id.tv_song_name)).getText().toString();
        String singer = ((TextView) card.findViewById(R.id.tv_singer)).getText().toString();
        // Whichever of the three songs is current, the shown singer must be the one singerOf gives
        // for its title.
        assertEquals(singerOf(song), singer);
        // the song's picture is the server's cover for it
        Await.until("the card's picture", 20000, () ->
                ((ImageView) card.findViewById(R.id.iv_singer)).getDrawable() instanceof BitmapDrawable);

        // The boost button is looked up on the page rather than on the card, and the server check
        // below expects it to count for the current card's song.
        page.findViewById(R.id.btn_boost).performClick();
        Await.until("the boost on the server", 20000, () -> {
            // Votes are kept per user id and then per song id as a string key, for example song
            // 1001 under key "1001", and the count must be exactly 1.
            JsonObject votes = LocalServer.store().state("scoutVotes").getAsJsonObject("20001");
            return votes != null && votes.has(String.valueOf(idOf(song))) && votes.get(String.valueOf(idOf(song))).getAsInt() == 1;
        });

        card.findViewById(R.id.tv_hot_list_more).performClick();
        // Clicking the card's more link only queues an intent; it is built into
        // SingerDetailActivity on the next line.
        Intent musician = shadowOf(app).getNextStartedActivity();
        Activity detail = Robolectric.buildActivity(SingerDetailActivity.class, musician).setup().get();
        RecyclerView list = detail.findViewById(R.id.recycler_view);
        Await.until("the musician's songs", 20000, () -> list.getAdapter().getItemCount() == 2);
        // The list is measured and laid out at 480x2000 so that its rows become child views;
        // without this, getChildAt has no rows to return.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        // The adapter count of 2 covers the row with the singer's name at index 0 and the scouted
        // song at index 1.
        assertEquals(singer, ((TextView) list.getChildAt(0).findViewById(R.id.singer_name)).getText().toString());
        assertEquals(song, ((TextView) list.getChildAt(1).findViewById(R.id.tv_song_name)).getText().toString());
    }

    /** The card the pager shows. */
    private static View card(ViewPager2 pager) {
        // ViewPager2's first child is its RecyclerView; the holder for the current item is looked
        // up by adapter position and stays null while that position is unbound.
        RecyclerView cards = (RecyclerView) pager.getChildAt(0);
        RecyclerView.ViewHolder holder = cards.findViewHolderForAdapterPosition(pager.getCurrentItem());
        return holder == null ? null : holder.itemView;
    }

    /**
     * Maps the first two scouted titles to their expected singers; any other title falls through
     * to the third singer.
     */
    private static String singerOf(String song) {
        switch (song) {
            case "Harbour Lights": return "Mira Vale";
            case "Paper Kites": return "The Long Field";
            default: return "Ana Ortiz";
        }
    }

    /**
     * Maps the titles to song ids 1001 and 1002, and every other title to 1003; these ids are the
     * keys the vote check reads.
     */
    private static int idOf(String song) {
        switch (song) {
            case "Harbour Lights": return 1001;
            case "Paper Kites": return 1002;
            default: return 1003;
        }
    }
}
