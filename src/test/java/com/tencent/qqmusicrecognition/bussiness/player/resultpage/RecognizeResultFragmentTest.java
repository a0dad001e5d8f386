/*
 * Feeds the stub microphone part of a stored song's samples, launches through DispatcherActivity
 * into HomeActivity, taps the recognise widget, and waits until the fragment container shows the
 * found title. Both tests start from that state. One checks that back hides the result fragment;
 * the other checks that the play cell opens the play page with song 1002. The recognition history
 * is cleared after each test.
 */
package com.tencent.qqmusicrecognition.bussiness.player.resultpage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.tencent.blackkey.platform.Await;
import com.tencent.blackkey.platform.Microphone;
import com.tencent.qqmusic.module.common.Global;
import com.tencent.qqmusicrecognition.R;
import com.tencent.qqmusicrecognition.bussiness.player.PlayerActivity;
import com.tencent.qqmusicrecognition.bussiness.history.RecognizeHistoryManager;
import com.tencent.qqmusicrecognition.view.home.DispatcherActivity;
import com.tencent.qqmusicrecognition.util.PlaybackController;
import com.tencent.qqmusicrecognition.view.home.HomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.Arrays;

import stubs.server.LocalServer;

/**
 * The result page over the home tabs: a song found from the listen tab shows there by its title,
 * and the back key hides the page again.
 */
@RunWith(RobolectricTestRunner.class)
public class RecognizeResultFragmentTest {

    @After
    public void tearDown() {
        RecognizeHistoryManager.INSTANCE.clearHistory();
    }

    /** Whether a shown text view in view's tree reads text. */
    public static boolean shows(View view, String text) {
        // The isShown check means only visible text counts, so the title stops matching once the
        // page is hidden.
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The home screen after its listen button heard Paper Kites and the result page shows it. */
    private static HomeActivity found() throws Exception {
        // Samples 2000 to 10000 of the stored media002.wav, 8000 in all, are what the microphone
        // will hear.
        short[] kites = Microphone.read(LocalServer.store().file("songs/media002.wav"));
        Microphone.hear(Arrays.copyOfRange(kites, 2000, 10000), 1);
        ShadowChoreographer.setPaused(true);
        Application app = RuntimeEnvironment.getApplication();
        // Privacy consent is written straight into the preferences before the launch.
        Global.getContext().getSharedPreferences("RECOGNIZE_SP", 0).edit().putBoolean("KEY_PRIVACY_ACCEPTED", true).commit();
        Robolectric.buildActivity(DispatcherActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, DispatcherActivity.class)).setup();
        // Running the main looper lets the dispatcher record its start of the home screen, which
        // is then built from that intent.
        shadowOf(Looper.getMainLooper()).idle();
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();

        activity.findViewById(R.id.widget_recognize).performClick();
        Await.untilOnClock("the result page", 30000,
                () -> shows(activity.findViewById(R.id.fragment_container), "Paper Kites"));
        return activity;
    }

    @Test
    public void theFoundSongShowsOnTheResultPageUntilBack() throws Exception {
        HomeActivity activity = found();
        // The result fragment is looked up by its tag.
        Fragment page = activity.getSupportFragmentManager().findFragmentByTag("RecognizeResultFragment");
        activity.onBackPressed();
        // The fragment stays in the manager and only becomes hidden, so isHidden is the condition.
        Await.untilOnClock("the page hidden", 20000, page::isHidden);
    }

    @Test
    public void thePlayButtonPlaysTheSongOnThePlayPage() throws Exception {
        HomeActivity activity = found();
        // the play cell takes the tap on its button
        ((View) activity.findViewById(R.id.play_button).getParent()).performClick();
        Await.untilOnClock("the play page", 20000, () -> {
            // peek rather than get leaves the intent in the queue.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return next != null && PlayerActivity.class.getName().equals(next.getComponent().getClassName());
        });
        Await.until("the song", 20000, () -> PlaybackController.getCurrentSong() != null);
        // 1002 is the id of the song that was recognised.
        assertEquals(1002L, PlaybackController.getCurrentSong().id);
    }
}
