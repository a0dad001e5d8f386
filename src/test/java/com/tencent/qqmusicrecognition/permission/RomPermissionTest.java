/*
 * Checks the auto-start entry of RomPermission in one ordered pass. It is granted while no
 * matching page exists, and not granted once the package manager knows the security centre's
 * auto-start activity. The dialog answers then decide it: no leaves it ungranted, yes grants it.
 * The answer helper taps a button of the newest MaterialDialog and runs the main looper, so the
 * click's work reaches the observer before the checks.
 */
package com.tencent.qqmusicrecognition.permission;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.tencent.blackkey.platform.FreshAppContext;
import com.tencent.qqmusicrecognition.modular.MusicApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import io.reactivex.observers.TestObserver;

/**
 * Auto start has no system check: where the phone has a known auto-start page, it counts as
 * granted only after the user answers the app's confirm dialog with yes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MusicApplication.class)
public class RomPermissionTest {

    private static void answer(WhichButton button) {
        // The newest dialog is the one confirm just opened; the cast fails if another kind of
        // dialog is on top.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        DialogActionExtKt.getActionButton(dialog, button).performClick();
        // Idling delivers what the click posted, so the observer holds its value before the test
        // asserts it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void autoStartFollowsTheUsersAnswerWhereThePhoneHasItsPage() throws Exception {
        MusicApplication app = (MusicApplication) RuntimeEnvironment.getApplication();
        FreshAppContext.music(app);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RomPermission.AutoStart autoStart = RomPermission.AutoStart.INSTANCE;

        // no auto-start page on this phone: nothing to send the user to
        assertTrue(autoStart.granted(app));

        // Registering this component is what makes the phone look like one with an auto-start
        // page.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(new ComponentName(
                "com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"));
        assertFalse(autoStart.granted(app));

        // test() subscribes before the answer, so the emitted value is captured.
        TestObserver<Boolean> no = autoStart.confirm(activity).test();
        answer(WhichButton.NEGATIVE);
        no.assertValue(false);
        assertFalse(autoStart.granted(app));

        TestObserver<Boolean> yes = autoStart.confirm(activity).test();
        answer(WhichButton.POSITIVE);
        yes.assertValue(true);
        assertTrue(autoStart.granted(app));
    }
}
