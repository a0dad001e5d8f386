package com.tencent.qqmusicrecognition.bussiness.radio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.tencent.blackkey.platform.Await;
import com.tencent.qqmusicrecognition.R;
import com.tencent.qqmusicrecognition.bussiness.radio.danmu.BarrageHelper;
import com.tencent.qqmusic.module.common.Global;
import com.tencent.qqmusicrecognition.router.ActivityLauncher;
import com.tencent.qqmusicrecognition.util.PlaybackController;
import com.tencent.qqmusicrecognition.view.home.DispatcherActivity;
import com.tencent.qqmusicrecognition.view.home.HomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The radio page over the home screen: it plays the radio's first song and shows it, flies its
 * comments as bullet comments and goes on to the radio's next song; a radio it doesn't have shows
 * the error.
 */
@RunWith(RobolectricTestRunner.class)
public class RadioPageTest {

    @After
    public void tearDown() {
        PlaybackController.pause();
    }

    @Test
    public void aRadioPlaysShowsItsCommentsAndGoesOn() {
        HomeActivity home = home();
        ActivityLauncher.openRadio(home, 1);
        Await.untilOnClock("the radio's first song", 10000, () -> "Harbour Lights".equals(text(home, R.id.radio_song_name)));
        assertEquals("Mira Vale", text(home, R.id.radio_singer_name));
        Await.untilOnClock("the song's comments flying", 10000, () -> BarrageHelper.getIndex() >= 3);

        home.findViewById(R.id.radio_next).performClick();
        Await.untilOnClock("the radio's next song", 10000, () -> "Paper Kites".equals(text(home, R.id.radio_song_name)));
        assertEquals(View.GONE, home.findViewById(R.id.radio_error).getVisibility());
    }

    @Test
    public void aRadioItDoesNotHaveShowsTheError() {
        HomeActivity home = home();
        ActivityLauncher.openRadio(home, 77);
        Await.until("the error", 5000, () -> home.findViewById(R.id.radio_error) != null
                && home.findViewById(R.id.radio_error).getVisibility() == View.VISIBLE);
    }

    private static String text(HomeActivity home, int id) {
        TextView view = home.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    private static HomeActivity home() {
        Application app = RuntimeEnvironment.getApplication();
        Global.getContext().getSharedPreferences("RECOGNIZE_SP", 0).edit().putBoolean("KEY_PRIVACY_ACCEPTED", true).commit();
        Robolectric.buildActivity(DispatcherActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, DispatcherActivity.class)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return Robolectric.buildActivity(HomeActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }
}
