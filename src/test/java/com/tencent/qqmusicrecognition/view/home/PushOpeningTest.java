package com.tencent.qqmusicrecognition.view.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.tencent.qqmusicrecognition.base.InitHelp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** A push message's click: the launcher activity opened with the message's link, which the push handler hands on. */
@RunWith(RobolectricTestRunner.class)
public class PushOpeningTest {

    @Test
    public void pushNamingTheMinePageOpensIt() {
        Application app = RuntimeEnvironment.getApplication();
        InitHelp.setPrivacyAccepted();
        Intent click = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, DispatcherActivity.class)
                .putExtra("KEY_PUSH_URI", "qqmusicrecognition://show/mine");
        Robolectric.buildActivity(DispatcherActivity.class, click).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(HomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The jump to the named page comes after home has started, so the looper must advance
        // further before it is queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent jump = shadowOf(app).getNextStartedActivity();
        assertNotNull(jump);
        // With a default of -1, a missing tab extra fails the check instead of passing as 0.
        assertEquals(3, jump.getIntExtra(HomeActivity.KEY_TAB, -1));
    }
}
