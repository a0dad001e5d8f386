package com.tencent.qqmusicrecognition.bussiness.recognize;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.tencent.blackkey.platform.Await;
import com.tencent.blackkey.platform.Microphone;
import com.tencent.qqmusic.module.common.Global;
import com.tencent.qqmusicrecognition.R;
import com.tencent.qqmusicrecognition.bussiness.history.RecognizeHistoryManager;
import com.tencent.qqmusicrecognition.view.home.DispatcherActivity;
import com.tencent.qqmusicrecognition.view.home.HomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Arrays;

import stubs.server.LocalServer;

/**
 * The listen tab of the home screen as the launch opens it: its button listens to the microphone
 * and the tab ends in the found state, the song in the history; without a song it shows the
 * no-result page with its close button. A long press listens on, song after song, until a tap, and
 * the home shows the newest song.
 */
@RunWith(RobolectricTestRunner.class)
public class RecognizeFragmentNewTest {

    private ActivityController<HomeActivity> home;

    @After
    public void tearDown() {
        // the history's store outlives the test's application: the next test starts with none
        RecognizeHistoryManager.INSTANCE.clearHistory();
    }

    private HomeActivity open() {
        // the tab's hints and waves animate for ever: frames come as the clock moves on
        ShadowChoreographer.setPaused(true);
        Application app = RuntimeEnvironment.getApplication();
        Global.getContext().getSharedPreferences("RECOGNIZE_SP", 0).edit().putBoolean("KEY_PRIVACY_ACCEPTED", true).commit();
        Robolectric.buildActivity(DispatcherActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, DispatcherActivity.class)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        home = Robolectric.buildActivity(HomeActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        return home.get();
    }

    private static String state(HomeActivity activity) {
        return ((TextView) activity.findViewById(R.id.tv_recognize_state)).getText().toString();
    }

    /** The song the result page over the tabs is about, if it is there. */
    private static String resultTitle(HomeActivity activity) {
        TextView title = activity.findViewById(R.id.top_bar_title);
        return title == null ? null : title.getText().toString();
    }

    @Test
    public void theListenButtonFindsTheSongPlaying() throws Exception {
        short[] kites = Microphone.read(LocalServer.store().file("songs/media002.wav"));
        Microphone.hear(Arrays.copyOfRange(kites, 2000, 10000), 1);
        HomeActivity activity = open();
        activity.findViewById(R.id.widget_recognize).performClick();
        Await.untilOnClock("the result", 20000, () -> "识别成功".equals(state(activity)));
        Await.until("the history", 20000, () -> RecognizeHistoryManager.INSTANCE.getHistoryListId().contains(1002L));
    }

    @Test
    public void aLongPressRecognisesSongAfterSongUntilATap() throws Exception {
        // the clip plays on whoever records: each round of the run hears it from where it has got to
        Microphone.play(Microphone.read(new File("src/test/resources/mic/harbour-lights-then-paper-kites.wav")));
        HomeActivity activity = open();
        View navigation = activity.findViewById(R.id.widget_bottom_navigation);
        activity.findViewById(R.id.widget_recognize).performLongClick();
        assertEquals("持续识别中…", state(activity));
        assertEquals(View.GONE, navigation.getVisibility());
        Await.untilOnClock("both songs", 40000, () -> RecognizeHistoryManager.INSTANCE.getHistoryListId().containsAll(Arrays.asList(1001L, 1002L)));
        // the run goes on listening on the tab; a tap ends it on the result page of its newest song
        assertEquals("持续识别中…", state(activity));
        assertEquals(null, resultTitle(activity));
        activity.findViewById(R.id.widget_recognize).performClick();
        assertEquals("点击开始识曲", state(activity));
        Await.untilOnClock("the result page", 20000, () -> "Paper Kites".equals(resultTitle(activity)));
        assertEquals(View.VISIBLE, navigation.getVisibility());
    }

    @Test
    public void noiseEndsOnTheNoResultPage() {
        short[] noise = new short[8000 * 16];
        java.util.Random random = new java.util.Random(3);
        for (int i = 0; i < noise.length; i++) {
            noise[i] = (short) (random.nextGaussian() * 3000);
        }
        Microphone.hear(noise, 4);
        HomeActivity activity = open();
        activity.findViewById(R.id.widget_recognize).performClick();
        Await.untilOnClock("no result", 20000, () -> "没有识别到歌曲".equals(state(activity)));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_close).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_other_recognize_hint).getVisibility());
    }

    @Test
    public void turningTheScreenWhileListeningClosesTheOldPage() {
        Microphone.hear(new short[8000 * 16], 1);
        HomeActivity activity = open();
        activity.findViewById(R.id.widget_recognize).performClick();
        assertEquals("正在识别…", state(activity));
        // the screen turns: the page goes, its view models stay for the next one
        home.pause().stop();
        ReflectionHelpers.setField(activity, "mChangingConfigurations", true);
        home.destroy();
    }
}
