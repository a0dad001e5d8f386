/*
 * Inflates one discovery_item_list row under the app theme with no parent and binds a
 * DiscoveryListItemData built from song JSON parsed by Gson. Each check sets the position and
 * calls executePendingBindings, so the views reflect the new values at once. The tests cover how
 * positions 2, 3 and 0 are shown, and a song with and without an mv object.
 */
package com.tencent.qqmusicrecognition.bussiness.discovery;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.google.gson.Gson;
import com.tencent.component.song.SongInfo;
import com.tencent.component.song.remotesource.entity.SongInfoGson;
import com.tencent.qqmusicrecognition.R;
import com.tencent.qqmusicrecognition.databinding.DiscoveryItemListBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A rank row shows its rank as an icon for the first three and as a number after them. */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryItemListBindingTest {

    @Test
    public void theTopThreeShowAnIconTheRestTheirNumber() {
        DiscoveryItemListBinding row = row();
        row.setItem(item("{\"id\":7001,\"type\":1,\"mid\":\"m7001\",\"title\":\"Tide\",\"singer\":[{\"id\":1,\"name\":\"Ray\"}],\"mv\":{\"vid\":\"v7001\"}}"));

        // Position 2 is the third row: the icon shows, the number is hidden, and the song's mv
        // object makes moreButton visible.
        row.setPosition(2);
        row.executePendingBindings();
        assertEquals(View.VISIBLE, row.favoriteIcon.getVisibility());
        assertEquals(View.GONE, row.subtitleText.getVisibility());
        assertEquals(View.VISIBLE, row.moreButton.getVisibility());

        // Position 3 is the fourth row, so its number reads position plus one, "4".
        row.setPosition(3);
        row.executePendingBindings();
        assertEquals(View.GONE, row.favoriteIcon.getVisibility());
        assertEquals(View.VISIBLE, row.subtitleText.getVisibility());
        assertEquals("4", row.subtitleText.getText().toString());
    }

    @Test
    public void aSongWithoutVideoKeepsTheVideoButtonsPlaceHidden() {
        DiscoveryItemListBinding row = row();
        // This JSON has no mv object, unlike the first test's song.
        row.setItem(item("{\"id\":7002,\"type\":1,\"mid\":\"m7002\",\"title\":\"Dune\",\"singer\":[{\"id\":2,\"name\":\"Sol\"}]}"));
        row.setPosition(0);
        row.executePendingBindings();
        // INVISIBLE rather than GONE, so the button's space stays in the row.
        assertEquals(View.INVISIBLE, row.moreButton.getVisibility());
        // durationText shows the song title and titleText shows the singer's name.
        assertEquals("Dune", row.durationText.getText().toString());
        assertEquals("Sol", row.titleText.getText().toString());
    }

    private static DiscoveryListItemData item(String json) {
        return new DiscoveryListItemData(new SongInfo(new Gson().fromJson(json, SongInfoGson.class)));
    }

    private static DiscoveryItemListBinding row() {
        // The theme wrapper lets the layout's themed attributes resolve while inflating.
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        return DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.discovery_item_list, null, false);
    }
}
