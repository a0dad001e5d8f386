/*
 * Checks that tapping the video partner row on the settings page starts the partner list page,
 * that the list holds ten partners with the first one switched off, and that tapping that switch
 * saves the partner as a favourite and makes it the first target partner. The test builds real
 * activities under Robolectric, so it idles the main looper itself and measures and lays out the
 * RecyclerView itself before reading its rows. The @After step empties the saved favourites, which
 * later runs rely on.
 */
package com.tencent.qqmusicrecognition.bussiness.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qqmusicrecognition.MusicApplicationImpl;
import com.tencent.qqmusicrecognition.R;
import com.tencent.qqmusicrecognition.base.InitHelp;
import com.tencent.qqmusicrecognition.bussiness.settings.view.SettingsActivity;
import com.tencent.qqmusicrecognition.bussiness.settings.view.VideoPartnerListActivity;
import com.tencent.qqmusicrecognition.preference.GoodGuidePrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** The video partner list opens from settings; a partner's switch keeps the user's choice. */
@RunWith(RobolectricTestRunner.class)
public class VideoPartnerListTest {

    /** The choice is kept in the app's preferences, which outlive a test. */
    @After
    public void clearPartners() {
        // An empty set puts the first row's switch back in the unselected state that the
        // assertFalse below expects on the next run.
        GoodGuidePrefs.FirstFavoriteState.setFavorites(Collections.emptySet());
    }

    @Test
    public void thePartnerListOpensFromSettingsAndKeepsASwitch() {
        // The privacy flag is set and the application initialised before the settings activity is
        // built, so the page is created against a started app.
        InitHelp.setPrivacyAccepted();
        MusicApplicationImpl.initApp(RuntimeEnvironment.getApplication());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.layout_video_partner).performClick();
        // Idling runs anything the click posted to the main looper, so the started intent is
        // recorded before getNextStartedActivity reads it.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(settings.getApplication()).getNextStartedActivity();
        assertEquals(VideoPartnerListActivity.class.getName(), next.getComponent().getClassName());

        // The intent that settings started is passed on, so the list page gets the same extras it
        // would get on a device.
        VideoPartnerListActivity list = Robolectric.buildActivity(VideoPartnerListActivity.class, next).setup().get();
        RecyclerView partners = list.findViewById(R.id.rv_video_partner_list);
        // A RecyclerView has no child views until it is measured and laid out: exactly 1080 px
        // wide and up to 5000 px tall gives room for at least the first row, which getChildAt(0)
        // needs.
        partners.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
        partners.layout(0, 0, 1080, partners.getMeasuredHeight());
        // The adapter's item count is checked, not the number of laid-out children, so rows that
        // don't fit still count.
        assertEquals(10, partners.getAdapter().getItemCount());
        View first = partners.getChildAt(0);
        assertEquals(list.getString(R.string.third_tiktok), ((TextView) first.findViewById(R.id.tv_video_partner)).getText().toString());
        assertFalse(first.findViewById(R.id.iv_switch).isSelected());

        // The preference and the partner manager are read right after the click with no idling, so
        // the switch must store the choice synchronously.
        first.findViewById(R.id.iv_switch).performClick();
        assertTrue(GoodGuidePrefs.FirstFavoriteState.isFavorite("com.ss.android.ugc.aweme"));
        assertEquals("com.ss.android.ugc.aweme", VideoPartnerManager.INSTANCE.targetPartners().get(0).packageName);
    }
}
