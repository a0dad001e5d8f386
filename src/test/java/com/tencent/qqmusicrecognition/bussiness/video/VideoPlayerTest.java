/*
 * Plays videos reached through a show deep link. openVideo launches the dispatcher, waits until it
 * starts the video player, and builds that page from the same intent, keeping the controller for
 * tearDown. Each test then polls with Await.until for up to 20000 ms until the song name and the
 * playing state match, taps the related-videos tab until its list holds three items, and then taps
 * either the first related video or the next button. text and playing read the page's views for
 * these checks.
 */
package com.tencent.qqmusicrecognition.bussiness.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.blackkey.platform.Await;
import com.tencent.qqmusicrecognition.R;
import com.tencent.qqmusicrecognition.base.InitHelp;
import com.tencent.qqmusicrecognition.bussiness.video.widget.VideoView;
import com.tencent.qqmusicrecognition.view.home.DispatcherActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The video player: a video opens and plays with its details, and a video of its related list
 * plays in its place. The main thread's clock stands still, so no video reaches its end.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {

    /**
     * Set by openVideo and read by tearDown; it stays null when a test fails before the player
     * page is built.
     */
    private ActivityController<VideoPlayerActivity> controller;

    /** The player ends with its page (its lifecycle releases the player). */
    @After
    public void tearDown() {
        if (controller != null) {
            // The null check lets a test that failed before the page existed end without a second
            // error.
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void aVideoPlaysAndARelatedVideoPlaysInItsPlace() {
        VideoPlayerActivity page = openVideo("v1001");
        // The title alone doesn't show that playback began, so the condition also needs
        // playing(page); both are checked again on each poll until they hold or 20000 ms pass.
        Await.until("the video playing", 20000, () -> "Harbour Lights (MV)".equals(text(page, R.id.tv_song_name)) && playing(page));
        assertEquals("Mira Vale", text(page, R.id.tv_singer));

        RecyclerView related = page.findViewById(R.id.rv_video_list);
        Await.until("the related videos", 20000, () -> {
            // The click sits inside the condition, so the tab is tapped again on each poll until
            // the adapter is set and holds exactly 3 items.
            page.findViewById(R.id.tv_related_video).performClick();
            return related.getAdapter() != null && related.getAdapter().getItemCount() == 3;
        });
        // The list is measured at exactly 1080 px wide and at most 600 px tall and then laid out,
        // because getChildAt(0) returns a view only after layout.
        related.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.AT_MOST));
        related.layout(0, 0, 1080, related.getMeasuredHeight());
        View first = related.getChildAt(0);
        assertEquals("Harbour Lights (Live)", ((TextView) first.findViewById(R.id.tv_song_name)).getText().toString());
        // Tapping the related row replaces the current video in the same page, so the poll below
        // reads the same views for the new title.
        first.performClick();
        Await.until("the related video playing", 20000, () -> "Harbour Lights (Live)".equals(text(page, R.id.tv_song_name)) && playing(page));
    }

    @Test
    public void theNextButtonWorksAgainOnTheNextVideo() {
        VideoPlayerActivity page = openVideo("v1001");
        RecyclerView related = page.findViewById(R.id.rv_video_list);
        Await.until("the video and its related videos", 20000, () -> {
            page.findViewById(R.id.tv_related_video).performClick();
            return playing(page) && related.getAdapter() != null && related.getAdapter().getItemCount() == 3;
        });
        // The next button is expected to move to the same video that heads the related list,
        // "Harbour Lights (Live)".
        page.findViewById(R.id.iv_play_next).performClick();
        Await.until("the next video playing", 20000, () -> "Harbour Lights (Live)".equals(text(page, R.id.tv_song_name)) && playing(page));
        // After the next video starts, the button must be enabled again, so a second tap would
        // also work.
        assertTrue(page.findViewById(R.id.iv_play_next).isEnabled());
    }

    /** Follows the link qqmusicrecognition://show?=[vid] from the launch to the video player. */
    private VideoPlayerActivity openVideo(String vid) {
        Application app = RuntimeEnvironment.getApplication();
        InitHelp.setPrivacyAccepted();
        // setClass addresses the VIEW intent to the dispatcher directly, and the link's query
        // carries the video id after "?=", for example "show?=v1001".
        Robolectric.buildActivity(DispatcherActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("qqmusicrecognition://show?=" + vid)).setClass(app, DispatcherActivity.class)).setup();
        // A one-element array holds the found intent, because a lambda can only capture
        // effectively final locals.
        Intent[] page = new Intent[1];
        Await.untilOnClock("the video player", 20000, () -> {
            // getNextStartedActivity removes the intent it returns, so intents for other pages are
            // taken from the queue and skipped until the video player's turns up.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent().getClassName().equals(VideoPlayerActivity.class.getName())) {
                page[0] = next;
            }
            // Once set, page[0] is kept even when later polls find no intent, so the wait ends on
            // the next check.
            return page[0] != null;
        });
        controller = Robolectric.buildActivity(VideoPlayerActivity.class, page[0]).setup();
        return controller.get();
    }

    private static String text(VideoPlayerActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** Prepared and started: the play button shows the playing state. */
    private static boolean playing(VideoPlayerActivity page) {
        VideoView video = page.findViewById(R.id.video_view);
        // A selected play-state icon counts as not playing, so the check fails while the icon is
        // selected even when the video view is in a playback state.
        return video.isInPlaybackState() && !page.findViewById(R.id.iv_play_state).isSelected();
    }
}
