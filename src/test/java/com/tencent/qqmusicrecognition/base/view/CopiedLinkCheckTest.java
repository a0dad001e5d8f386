/*
 * Drives the app's launch from DispatcherActivity into HomeActivity. The clipboard holds plain
 * text first and then a share text with a link. Privacy consent is stored before the launch. The
 * main looper is idled so started activities and delayed work run. Pausing and resuming home
 * brings it back to the front, and the test then waits for the popup fragment, found by its tag,
 * to show its dialog. Finally it reads the song name from the dialog's view.
 */
package com.tencent.qqmusicrecognition.base.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.tencent.blackkey.platform.Await;
import com.tencent.qqmusic.module.common.Global;
import com.tencent.qqmusicrecognition.R;
import com.tencent.qqmusicrecognition.bussiness.history.RecognizeHistoryManager;
import com.tencent.qqmusicrecognition.view.dialog.RecognizeDialogFragment;
import com.tencent.qqmusicrecognition.view.home.DispatcherActivity;
import com.tencent.qqmusicrecognition.view.home.HomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * The copied-link check of the app's screens: plain text on the clipboard shows nothing when the
 * home screen comes to the front; a copied share link is recognised and its song shows in the popup.
 */
@RunWith(RobolectricTestRunner.class)
public class CopiedLinkCheckTest {

    @After
    public void tearDown() {
        // the history's store outlives the test's application: the next test starts with none
        RecognizeHistoryManager.INSTANCE.clearHistory();
    }

    /**
     * Returns null while no fragment is added under this tag, which the first assertion relies on.
     */
    private static RecognizeDialogFragment popup(HomeActivity home) {
        return (RecognizeDialogFragment) home.getSupportFragmentManager().findFragmentByTag("RecognizeDialogFragment");
    }

    @Test
    public void aCopiedLinkShowsItsSongAndPlainTextNothing() {
        Application app = RuntimeEnvironment.getApplication();
        // Written before any activity starts, so the launch finds the consent already given.
        Global.getContext().getSharedPreferences("RECOGNIZE_SP", 0).edit().putBoolean("KEY_PRIVACY_ACCEPTED", true).commit();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("", "just some words"));
        // The launcher intent; the activity DispatcherActivity starts next is recorded by the
        // application's shadow.
        Robolectric.buildActivity(DispatcherActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, DispatcherActivity.class)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        // Two seconds of main-looper time let any delayed check run before asserting that plain
        // text brought no popup.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(popup(home.get()));

        clipboard.setPrimaryClip(ClipData.newPlainText("", "看看 https://v.share.example/hb7Lx2/ 复制打开"));
        // Pausing and resuming is how the home screen comes back to the front, as after switching
        // apps.
        home.pause().resume();
        // Polls for up to 30 seconds; the fragment, its dialog and its showing state must all be
        // there.
        Await.untilOnClock("the popup", 30000, () -> popup(home.get()) != null && popup(home.get()).getDialog() != null
                && popup(home.get()).getDialog().isShowing());
        assertEquals("Harbour Lights", ((TextView) popup(home.get()).getDialog().findViewById(R.id.tv_song_name)).getText().toString());
    }
}
