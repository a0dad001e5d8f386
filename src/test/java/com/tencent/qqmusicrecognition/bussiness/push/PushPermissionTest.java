/*
 * Replaces MusicContext's lazy tracker, through reflection, with a proxy whose every method
 * returns null. It then records successful recognitions, asks for the prompt, and collects each
 * answer in one list that is compared as a string.
 */
package com.tencent.qqmusicrecognition.bussiness.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;

import com.tencent.blackkey.backend.frameworks.statistics.ITracker;
import com.tencent.blackkey.platform.FreshAppContext;
import com.tencent.qqmusicrecognition.modular.MusicApplication;
import com.tencent.qqmusicrecognition.modular.MusicContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import kotlin.LazyKt;

/**
 * The prompt to turn push notifications on: only while they are off, once per three successful
 * recognitions, three times at most.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MusicApplication.class)
public class PushPermissionTest {

    @Test
    public void thePromptNeedsThreeSuccessesEachAndShowsThreeTimesAtMost() throws Exception {
        MusicApplication app = (MusicApplication) RuntimeEnvironment.getApplication();
        MusicContext context = FreshAppContext.music(app);
        // tracker$delegate is the Kotlin backing field of a lazy property, and lazyOf supplies one
        // that is already initialised.
        ReflectionHelpers.setField(context, "tracker$delegate", LazyKt.lazyOf((ITracker) Proxy.newProxyInstance(
                ITracker.class.getClassLoader(), new Class<?>[]{ITracker.class}, (proxy, method, args) -> null)));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        PushPermission permission = PushPermission.INSTANCE;

        List<Boolean> shown = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            permission.recordSuccess();
        }
        // notifications on: nothing to ask
        shown.add(permission.showRequestNotificationPermissionDialogIfNeed());
        // From here on notifications are off, so the prompt can show.
        shadowOf(notifications).setNotificationsEnabled(false);
        for (int round = 0; round < 4; round++) {
            shown.add(permission.showRequestNotificationPermissionDialogIfNeed());
            // the next showing waits for three more successes
            shown.add(permission.showRequestNotificationPermissionDialogIfNeed());
            for (int i = 0; i < 3; i++) {
                permission.recordSuccess();
            }
        }
        // Trace: false, because notifications are on despite three successes. Rounds 1 to 3 each
        // give true and then false, since the second ask has no new successes. Round 4 gives false
        // twice, because three showings is the limit.
        assertEquals("[false, true, false, true, false, true, false, false, false]", shown.toString());
    }
}
