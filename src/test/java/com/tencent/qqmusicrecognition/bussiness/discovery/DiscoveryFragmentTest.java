/*
 * Launches through DispatcherActivity and opens HomeActivity on tab 2, with rank index 1 passed as
 * intent extras and a test user signed in. The test finds the discovery RecyclerView inside the
 * tab's view and polls the adapter's listData for the rank's songs. It measures and lays the list
 * out on each poll so that rows become view holders. Taps a song row and waits for the playback
 * controller to report that song, then taps the title row's extra text and waits for the other
 * rank's songs. The activity is destroyed at the end, as the comment there explains.
 */
package com.tencent.qqmusicrecognition.bussiness.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.blackkey.platform.Await;
import com.tencent.blackkey.platform.TestNetwork;
import com.tencent.component.song.SongInfo;
import com.tencent.qqmusic.module.common.Global;
import com.tencent.qqmusicrecognition.util.PlaybackController;
import com.tencent.qqmusicrecognition.view.home.DispatcherActivity;
import com.tencent.qqmusicrecognition.view.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * The discovery tab as the home screen shows it (the rank a /rank link asks for): the rank's songs
 * with their covers under the radio strip and the scout carousel, another rank on its title's tap,
 * and a tapped song playing.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryFragmentTest {

    @Test
    public void showsTheRankAskedForSwitchesRanksAndPlaysATappedSong() {
        // Requests go out as user 20001 on the test network.
        TestNetwork.signIn("20001");
        Application app = RuntimeEnvironment.getApplication();
        Global.getContext().getSharedPreferences("RECOGNIZE_SP", 0).edit().putBoolean("KEY_PRIVACY_ACCEPTED", true).commit();
        Robolectric.buildActivity(DispatcherActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, DispatcherActivity.class)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // The extras are added to the very intent DispatcherActivity started, so home opens on tab
        // 2 at rank 1.
        Intent intent = shadowOf(app).getNextStartedActivity()
                .putExtra(HomeActivity.KEY_TAB, 2).putExtra(HomeActivity.KEY_RANK_INDEX, 1);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        HomeActivity activity = home.get();
        // Idling lets the tab fragment be added before it is looked up by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment tab = activity.getSupportFragmentManager().findFragmentByTag("tab_2");
        assertTrue(tab instanceof DiscoveryFragment);
        RecyclerView list = discoveryList(tab.getView());
        DiscoveryAdapter adapter = (DiscoveryAdapter) list.getAdapter();

        // rank index 1: the short video hits
        Await.until("the rank", 20000, () -> names(adapter).equals(List.of("Slow River", "Paper Kites")));
        // A cover address ends in the album's cover path with size=150.
        assertTrue(adapter.listData.get(0).coverUrl.endsWith("/cover/album403?size=150"));
        Await.until("the radio strip and the scout carousel", 20000, () -> {
            // Without a measure and layout on each poll the RecyclerView binds no holders, and the
            // position lookups would give null.
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 4000);
            DiscoveryAdapter.RadioViewHolder radio = (DiscoveryAdapter.RadioViewHolder) list.findViewHolderForAdapterPosition(0);
            DiscoveryAdapter.ScoutViewHolder scout = (DiscoveryAdapter.ScoutViewHolder) list.findViewHolderForAdapterPosition(1);
            // Row 0 is the radio strip with two entries; row 1 is the scout carousel, which must
            // have at least one.
            return radio.cleanAdapter.getItemCount() == 2 && scout.cleanAdapter.getItemCount() > 0;
        });
        // Position 5 holds the Paper Kites row.
        DiscoveryAdapter.ListViewHolder paperKites = (DiscoveryAdapter.ListViewHolder) list.findViewHolderForAdapterPosition(5);
        // The song's name is shown in durationText.
        assertEquals("Paper Kites", paperKites.binding.durationText.getText().toString());

        paperKites.binding.itemRoot.performClick();
        Await.until("the tapped song", 20000, () -> {
            SongInfo song = PlaybackController.getCurrentSong();
            // Song id 1002 is Paper Kites on the local server.
            return song != null && song.id == 1002;
        });

        // Row 2 is the title row; tapping its extra text switches the rank shown.
        DiscoveryAdapter.TitleViewHolder titles = (DiscoveryAdapter.TitleViewHolder) list.findViewHolderForAdapterPosition(2);
        titles.binding.extraText.performClick();
        // The other rank lists all three songs in this order.
        Await.until("all songs", 20000, () -> names(adapter).equals(List.of("Paper Kites", "Harbour Lights", "Slow River")));
        // the tab's view model lives on (on the event bus) after the screen: nothing of the screen may follow it
        home.pause().stop().destroy();
    }

    /**
     * Song names in the adapter's order, so list equality also checks order.
     */
    private static List<String> names(DiscoveryAdapter adapter) {
        List<String> names = new ArrayList<>();
        for (DiscoveryListItemData row : adapter.listData) {
            names.add(row.songName);
        }
        return names;
    }

    /**
     * Searches depth-first and returns the first RecyclerView whose adapter is a DiscoveryAdapter,
     * or null if there is none.
     */
    private static RecyclerView discoveryList(View view) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof DiscoveryAdapter) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = discoveryList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
