/*
 * Runs the search fragment inside HomeActivity against the server: the app is launched through
 * DispatcherActivity, openSearch attaches the fragment, and the test types into the fragment's
 * binding. Suggestions, results and hints appear asynchronously, so every step waits with
 * Await.untilOnClock or Await.until and then reads view holders from the two RecyclerViews. All
 * steps share one result adapter, found, which grows from 20 to 22 items by paging and is then
 * replaced by the next search, so the steps must run in order. Playback is confirmed through
 * PlaybackController's current song.
 */
package com.tencent.qqmusicrecognition.bussiness.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.blackkey.platform.Await;
import com.tencent.blackkey.platform.TestNetwork;
import com.tencent.component.song.SongInfo;
import com.tencent.qqmusic.cleanadapter.CleanAdapter;
import com.tencent.qqmusic.module.common.Global;
import com.tencent.qqmusicrecognition.R;
import com.tencent.qqmusicrecognition.databinding.FragmentSearchBinding;
import com.tencent.qqmusicrecognition.util.PlaybackController;
import com.tencent.qqmusicrecognition.view.home.DispatcherActivity;
import com.tencent.qqmusicrecognition.view.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The search page over the home screen, from a typed key to its results: the server's suggestions,
 * a tapped suggestion's songs, the next page when the list's end shows, a tapped song playing, and
 * the empty hint for a key nothing matches.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchFragmentTest {

    @Test
    public void suggestsSearchesPagesPlaysAndShowsTheEmptyHint() {
        TestNetwork.signIn("20001");
        Application app = RuntimeEnvironment.getApplication();
        // Stores the privacy consent synchronously before DispatcherActivity is built.
        Global.getContext().getSharedPreferences("RECOGNIZE_SP", 0).edit().putBoolean("KEY_PRIVACY_ACCEPTED", true).commit();
        Robolectric.buildActivity(DispatcherActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, DispatcherActivity.class)).setup();
        // Idles the main looper so that the dispatcher's start of HomeActivity is in the
        // started-activity queue.
        shadowOf(Looper.getMainLooper()).idle();
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        activity.getSearchHelper().openSearch();
        // Lets the fragment transaction from openSearch run so the page can be found in
        // fragment_container.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment page = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        FragmentSearchBinding binding = DataBindingUtil.getBinding(page.getView());
        // the binding's rvSearchResult shows the suggestions, its rvSearchHistory the results
        RecyclerView suggestions = binding.rvSearchResult;
        RecyclerView results = binding.rvSearchHistory;

        // A partial key triggers suggestions, and the first suggestion must be the full matching
        // title.
        binding.etSearch.setText("lantern ch");
        Await.untilOnClock("the suggestions", 20000, () -> suggestions.getVisibility() == View.VISIBLE
                && suggestions.findViewHolderForAdapterPosition(0) != null);
        View suggestion = suggestions.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Lantern Choir", ((TextView) suggestion.findViewById(R.id.tv_text)).getText().toString());
        // Tapping a suggestion searches for its text and puts that text into the search field, as
        // the assertion below checks.
        suggestion.performClick();
        CleanAdapter found = (CleanAdapter) results.getAdapter();
        // getData filters the adapter to ItemSearchResult entries, and the first page holds 20 of
        // them.
        Await.untilOnClock("the first page", 20000, () -> results.getVisibility() == View.VISIBLE
                && found.getData(ItemSearchResult.class).size() == 20);
        assertEquals("Lantern Choir", binding.etSearch.getText().toString());
        // Scrolling to the last item brings the list's end into view, which loads page two; its
        // two songs raise the count to 22, so the last song is at index 21.
        results.scrollToPosition(found.getItemCount() - 1);
        Await.untilOnClock("the next page", 20000, () -> found.getData(ItemSearchResult.class).size() == 22);
        assertEquals("Evening Lamp 22", found.getData(ItemSearchResult.class).get(21).songName);

        binding.etSearch.requestFocus();
        // A new key replaces the earlier results; tapping its one suggestion leaves exactly one
        // song in found.
        binding.etSearch.setText("slow");
        Await.untilOnClock("the suggestion", 20000, () -> suggestions.findViewHolderForAdapterPosition(0) != null
                && "Slow River".equals(((TextView) suggestions.findViewHolderForAdapterPosition(0).itemView
                        .findViewById(R.id.tv_text)).getText().toString()));
        suggestions.findViewHolderForAdapterPosition(0).itemView.performClick();
        Await.untilOnClock("the song", 20000, () -> found.getData(ItemSearchResult.class).size() == 1
                && results.findViewHolderForAdapterPosition(0) != null);
        // Tapping the result row starts playback, and the current song's id 1003 shows which song
        // is playing.
        results.findViewHolderForAdapterPosition(0).itemView.performClick();
        Await.until("the song playing", 20000, () -> {
            SongInfo song = PlaybackController.getCurrentSong();
            return song != null && song.id == 1003;
        });

        binding.etSearch.requestFocus();
        binding.etSearch.setText("zzz");
        // A key with no suggestions shows the smart-empty line, which holds the key in quotes and
        // submits that key when tapped.
        Await.untilOnClock("the hint", 20000, () -> "搜索\"zzz\"".equals(((TextView) page.getView().findViewById(R.id.tv_search_smart_empty)).getText().toString())
                && ((TextView) page.getView().findViewById(R.id.tv_search_smart_empty)).getVisibility() == View.VISIBLE);
        ((TextView) page.getView().findViewById(R.id.tv_search_smart_empty)).performClick();
        // Submitting a key that matches no songs shows tv_search_empty with the list-empty text,
        // while the results list stays hidden.
        Await.untilOnClock("the empty hint", 20000, () -> ((TextView) page.getView().findViewById(R.id.tv_search_empty)).getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.list_empty_hint), ((TextView) page.getView().findViewById(R.id.tv_search_empty)).getText().toString());
        assertTrue(results.getVisibility() != View.VISIBLE);
    }
}
