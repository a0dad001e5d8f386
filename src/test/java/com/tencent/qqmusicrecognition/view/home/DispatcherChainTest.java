/*
 * Drives DispatcherActivity through Robolectric to check what it starts. The four cases are a
 * first launch with the privacy dialog accepted, the same dialog declined, a later launch with
 * consent kept, and a deep link. Before each test, the stored consent flag is removed, so each
 * test begins as a first launch unless it calls InitHelp.setPrivacyAccepted. The helpers build a
 * launcher intent, advance the main looper's clock so delayed work runs, and return the privacy
 * dialog only while it is showing. Started activities are read from the application shadow's
 * queue, which each getNextStartedActivity call drains by one.
 */
package com.tencent.qqmusicrecognition.view.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;

import com.tencent.qqmusic.module.common.Global;
import com.tencent.qqmusicrecognition.base.InitHelp;

import org.junit.Before;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The launch chain through DispatcherActivity: privacy dialog on a first launch, accepted or not;
 * a later launch without it; a deep link handed to AppJumpUtil.
 */
@RunWith(RobolectricTestRunner.class)
public class DispatcherChainTest {

    /**
     * The intent has the MAIN action and LAUNCHER category, as a tap on the app icon would send.
     */
    private static Intent launcherIntent(Application app) {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, DispatcherActivity.class);
    }

    /**
     * Only tasks due within the given time run: a task posted 500 ms ahead stays pending after
     * idle(100), which is why tests idle again before looking for later intents.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Returns null when the latest dialog is not a MaterialDialog or has been dismissed, so a test
     * can assert that no dialog is showing.
     */
    private static MaterialDialog privacyDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof MaterialDialog && dialog.isShowing() ? (MaterialDialog) dialog : null;
    }

    /**
     * No consent kept: each test starts as a new process (FreshProcess), but the app keeps its
     * preferences through the process's first context, Global, which outlives a test.
     */
    @Before
    public void noConsentKept() {
        // commit writes at once, so the flag is gone before the test's first launch reads it.
        Global.getContext().getSharedPreferences("RECOGNIZE_SP", 0).edit().remove("KEY_PRIVACY_ACCEPTED").commit();
    }

    @Test
    public void firstLaunchShowsPrivacyDialogAndAcceptingOpensHome() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<DispatcherActivity> controller = Robolectric.buildActivity(DispatcherActivity.class, launcherIntent(app)).setup();
        idle(100);
        MaterialDialog dialog = privacyDialog();
        assertNotNull("privacy dialog shown", dialog);
        // A null here means the dispatcher holds everything back until consent is given.
        assertNull("nothing started before consent", shadowOf(app).getNextStartedActivity());

        // The positive button accepts; accepting must start HomeActivity and finish the
        // dispatcher.
        DialogActionExtKt.getActionButton(dialog, WhichButton.POSITIVE).performClick();
        idle(100);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(controller.get().isFinishing());

        // a later launch goes straight on to the home screen
        ShadowDialog.reset();
        // Consent stored by the accept above is still there, so this launch takes the path with
        // consent.
        ActivityController<DispatcherActivity> later = Robolectric.buildActivity(DispatcherActivity.class, launcherIntent(app)).setup();
        idle(100);
        assertNull("no dialog on a later launch", privacyDialog());
        // This also takes the second launch's intent off the queue.
        assertEquals(HomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // and the home screen shows
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        assertEquals(app.getString(com.tencent.qqmusicrecognition.R.string.app_name),
                ((TextView) home.findViewById(com.tencent.qqmusicrecognition.R.id.tv_home_title)).getText().toString());
    }

    @Test
    public void withoutConsentTheChainWaitsAtTheDialog() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<DispatcherActivity> controller = Robolectric.buildActivity(DispatcherActivity.class, launcherIntent(app)).setup();
        // Even after five seconds the dispatcher is still waiting: the dialog shows, nothing has
        // started and the dispatcher is not finishing.
        idle(5000);
        assertNotNull(privacyDialog());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(controller.get().isFinishing());

        // Declining finishes the dispatcher without starting any activity.
        DialogActionExtKt.getActionButton(privacyDialog(), WhichButton.NEGATIVE).performClick();
        idle(100);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void showLinkOpensHomeThenJumps() {
        Application app = RuntimeEnvironment.getApplication();
        InitHelp.setPrivacyAccepted();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("qqmusicrecognition://show/listen")).setClass(app, DispatcherActivity.class);
        ActivityController<DispatcherActivity> controller = Robolectric.buildActivity(DispatcherActivity.class, link).setup();
        idle(100);
        assertEquals(HomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The dispatcher stays open after starting home, while the jump is still pending.
        assertFalse(controller.get().isFinishing());
        idle(500);
        // AppJumpUtil handles /listen by opening the first tab of the home screen
        Intent jump = shadowOf(app).getNextStartedActivity();
        assertNotNull(jump);
        // A default of -1 tells a missing KEY_TAB extra apart from tab 0.
        assertEquals(0, jump.getIntExtra(HomeActivity.KEY_TAB, -1));
        // The dispatcher only finishes once the looper has advanced further.
        idle(3000);
        assertTrue(controller.get().isFinishing());
    }
}
