/*
 * Each test builds the home screen through the dispatcher in home(), which keeps the
 * ActivityController so tearDown can pause playback and destroy the activity. A radio is opened
 * either by ActivityLauncher.openRadio with an id or by a tap on the discovery strip. text() reads
 * a TextView by id and returns null if the view is absent. BarrageHelper.getIndex is read as how
 * far the bullet comments have flown.
 */
package com.tencent.qqmusicrecognition.bussiness.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import com.tencent.blackkey.platform.Await;
import com.tencent.qqmusicrecognition.R;
import com.tencent.qqmusicrecognition.bussiness.radio.danmu.BarrageHelper;
import com.tencent.qqmusicrecognition.bussiness.radio.module.BarrageModule;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The radio page over the home screen: it plays the radio's first song and shows it, flies its
 * comments as bullet comments and goes on to the radio's next song; a radio of the discovery strip
 * plays from its tap; a radio the server doesn't have shows the error.
 */
@RunWith(RobolectricTestRunner.class)
public class RadioPageTest {

    /**
     * Set by home() and destroyed in tearDown.
     */
    private ActivityController<HomeActivity> controller;

    /** The page leaves with the home screen, as it would when the process ends. */
    @After
    public void tearDown() {
        PlaybackController.pause();
        controller.destroy();
    }

    @Test
    public void aRadioPlaysShowsItsCommentsAndGoesOn() {
        HomeActivity home = home();
        // Radio 1 is expected to start with Harbour Lights.
        ActivityLauncher.openRadio(home, 1);
        Await.untilOnClock("the radio's first song", 30000, () -> "Harbour Lights".equals(text(home, R.id.radio_song_name)));
        // the song lasts two seconds of real time, less than its comments take on the page's clock: it stays on
        PlaybackController.pause();
        assertEquals("Mira Vale", text(home, R.id.radio_singer_name));
        Await.untilOnClock("the song's lyrics", 30000, () -> text(home, R.id.radio_lyric).contains("Lights across the harbour"));
        // At least three comments have to have flown before next is tapped.
        Await.untilOnClock("the song's comments flying", 30000, () -> BarrageHelper.getIndex() >= 3);

        home.findViewById(R.id.radio_next).performClick();
        Await.untilOnClock("the radio's next song", 30000, () -> "Paper Kites".equals(text(home, R.id.radio_song_name)));
        // The error view stays GONE while the radio plays normally.
        assertEquals(View.GONE, home.findViewById(R.id.radio_error).getVisibility());
    }

    @Test
    public void aRadioTappedInTheDiscoveryStripPlaysItsSongs() {
        HomeActivity home = home();
        ((BottomNavigationView) home.findViewById(R.id.widget_bottom_navigation)).setSelectedItemId(2);
        View[] item = new View[1];
        Await.until("the strip's Night Owls", 20000, () -> {
            // Each poll measures the whole window exactly 480 by 4000 and lays it out, so the
            // strip's rows get bound before they are searched.
            View root = home.getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 4000);
            item[0] = itemOf(root, "Night Owls");
            return item[0] != null;
        });
        item[0].performClick();
        // radio 502: Paper Kites, then Harbour Lights
        Await.untilOnClock("the radio's first song", 30000, () -> "Paper Kites".equals(text(home, R.id.radio_song_name)));
        PlaybackController.pause();
        assertEquals("The Long Field", text(home, R.id.radio_singer_name));
        Await.untilOnClock("the song's comments flying", 30000, () -> BarrageHelper.getIndex() >= 2);

        home.findViewById(R.id.radio_next).performClick();
        Await.untilOnClock("the radio's next song", 30000, () -> "Harbour Lights".equals(text(home, R.id.radio_song_name)));
        assertEquals(View.GONE, home.findViewById(R.id.radio_error).getVisibility());
    }

    /** The row of a list whose text is [text], as a tap reaches it. */
    private static View itemOf(View view, String text) {
        // contentEquals compares the CharSequence directly. The climb stops at the view whose
        // parent is a RecyclerView, which is the row a tap reaches.
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            View row = view;
            while (row.getParent() instanceof View && !(row.getParent() instanceof RecyclerView)) {
                row = (View) row.getParent();
            }
            // A matching text outside any list gives null, so the search goes on to later
            // siblings.
            return row.getParent() instanceof RecyclerView ? row : null;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = itemOf(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theMoreSheetTurnsTheBulletCommentsOff() {
        HomeActivity home = home();
        // Radio 3 is opened only to reach its more sheet once any song name shows.
        ActivityLauncher.openRadio(home, 3);
        Await.untilOnClock("the radio's first song", 30000, () -> text(home, R.id.radio_song_name) != null
                && !text(home, R.id.radio_song_name).isEmpty());
        // A new BarrageModule reads the setting, which starts on.
        assertTrue(new BarrageModule().isBarrageOn());

        home.findViewById(R.id.radio_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The sheet's cell list is the first child of actionsheet_layout. It is measured and laid
        // out so its cells exist.
        RecyclerView cells = (RecyclerView) ((ViewGroup) sheet.findViewById(R.id.actionsheet_layout)).getChildAt(0);
        cells.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        cells.layout(0, 0, 1080, cells.getMeasuredHeight());
        ViewGroup barrageCell = (ViewGroup) cells.getChildAt(0);
        // While bullet comments are on, the first cell's second child reads the turn-off label.
        assertEquals(home.getString(R.string.barrage_off), ((TextView) barrageCell.getChildAt(1)).getText().toString());
        barrageCell.performClick();
        // The setting is read right after the click, so the click has to change it directly.
        assertFalse(new BarrageModule().isBarrageOn());
    }

    @Test
    public void aRadioItDoesNotHaveShowsTheError() {
        HomeActivity home = home();
        ActivityLauncher.openRadio(home, 77);
        // Radio 77 is one the server lacks. The error view is awaited until it exists and is
        // visible.
        Await.until("the error", 20000, () -> home.findViewById(R.id.radio_error) != null
                && home.findViewById(R.id.radio_error).getVisibility() == View.VISIBLE);
    }

    /**
     * Returns null when the view is not in the layout yet, which the waits treat as not ready.
     */
    private static String text(HomeActivity home, int id) {
        TextView view = home.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    private HomeActivity home() {
        Application app = RuntimeEnvironment.getApplication();
        // Consent is written first, then the dispatcher launches and the main looper runs so it
        // records the home start. Home is built from that intent and its controller kept for
        // tearDown.
        Global.getContext().getSharedPreferences("RECOGNIZE_SP", 0).edit().putBoolean("KEY_PRIVACY_ACCEPTED", true).commit();
        Robolectric.buildActivity(DispatcherActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, DispatcherActivity.class)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        controller = Robolectric.buildActivity(HomeActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        return controller.get();
    }
}
