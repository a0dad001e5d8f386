/*
 * Builds a PopupLayout inside a bare AppCompatActivity with a TextView as its result view,
 * replaces its dismiss listener with one that records a call, and shows its dialog. A click on the
 * back arrow must hide the dialog and call the listener.
 */
package com.tencent.qqmusicrecognition.widget;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.tencent.qqmusicrecognition.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;

/**
 * The popup shows the result view under its title; its back arrow closes it and tells the owner.
 */
@RunWith(RobolectricTestRunner.class)
public class PopupLayoutTest {
    @Test
    public void backArrowDismissesAndTellsOwner() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PopupLayout popup = new PopupLayout(activity, new TextView(activity), null);
        AtomicBoolean dismissed = new AtomicBoolean();
        // The listener is a Kotlin function type, so the Java lambda must return Unit.INSTANCE.
        // The AtomicBoolean lets the lambda set a flag the test can read afterwards.
        popup.mDismissListener = () -> {
            dismissed.set(true);
            return Unit.INSTANCE;
        };
        popup.mPopupDialog.show();
        assertTrue(popup.mPopupDialog.isShowing());

        popup.mPopupDialog.findViewById(R.id.result_view_back_arrow).performClick();
        // Runs any work the click queued on the main looper before the checks.
        ShadowLooper.idleMainLooper();
        assertFalse(popup.mPopupDialog.isShowing());
        assertTrue(dismissed.get());
    }
}
