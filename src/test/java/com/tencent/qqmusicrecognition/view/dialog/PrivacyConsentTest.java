package com.tencent.qqmusicrecognition.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.tencent.qqmusicrecognition.R;
import com.tencent.qqmusicrecognition.base.InitHelp;
import com.tencent.qqmusicrecognition.events.DefaultEventBus;
import com.tencent.qqmusicrecognition.events.PrivacyAcceptedMessage;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The privacy dialog: agreeing keeps the consent (in the app's preferences) and announces it on
 * the bus; disagreeing keeps nothing and closes the activity.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivacyConsentTest {
    public static final class Listener {
        final List<PrivacyAcceptedMessage> received = new ArrayList<>();

        @Subscribe
        public void onAccepted(PrivacyAcceptedMessage message) {
            received.add(message);
        }
    }

    private static AppCompatActivity themed() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.AppTheme);
        return controller.setup().get();
    }

    private static MaterialDialog shown(AppCompatActivity activity) {
        DialogHelper.show(activity);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof MaterialDialog && dialog.isShowing());
        return (MaterialDialog) dialog;
    }

    @Test
    public void agreeingKeepsConsentAndPostsIt() {
        AppCompatActivity activity = themed();
        Listener listener = new Listener();
        DefaultEventBus.register(listener);
        try {
            assertFalse(InitHelp.privacyAccepted());
            MaterialDialog dialog = shown(activity);
            assertFalse("only a button closes it", shadowOf(dialog).isCancelable());
            DialogActionExtKt.getActionButton(dialog, WhichButton.POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, listener.received.size());
            assertTrue(InitHelp.privacyAccepted());
        } finally {
            DefaultEventBus.unregister(listener);
        }
    }

    @Test
    public void disagreeingClosesWithoutConsent() {
        AppCompatActivity activity = themed();
        MaterialDialog dialog = shown(activity);
        DialogActionExtKt.getActionButton(dialog, WhichButton.NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertFalse(InitHelp.privacyAccepted());
    }
}
