/*
 * Gets the notification manager from a fresh app context, listens for the style-changed broadcast,
 * sets the System style and checks the broadcast, the manager's own answer, and a second fresh
 * context's answer.
 */
package com.tencent.blackkey.frontend.usecases.media.notification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.tencent.blackkey.platform.FreshAppContext;
import com.tencent.qqmusicrecognition.modular.MusicApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The play notification's style, through the manager the app's context binds: the custom layout
 * until set, then the chosen style, announced by broadcast and still chosen in a new process.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MusicApplication.class)
public class AudioPlayNotificationManagerTest {

    @Test
    public void aChosenStyleIsAnnouncedAndKept() throws Exception {
        MusicApplication app = (MusicApplication) RuntimeEnvironment.getApplication();
        // FreshAppContext.music ends any earlier context first, so the manager starts as it would
        // in a new process.
        IAudioPlayNotificationManager manager = FreshAppContext.music(app).getManager(IAudioPlayNotificationManager.class);
        assertEquals(IAudioPlayNotification.NotificationStyle.Custom, manager.getNotificationStyle());

        List<Object> announced = new ArrayList<>();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Records the style carried under ACTION_KEY_NOTIFICATION_STYLE for each
                // broadcast.
                announced.add(intent.getSerializableExtra("ACTION_KEY_NOTIFICATION_STYLE"));
            }
        }, new IntentFilter(AudioPlayNotificationManager.getActionNotificationStyleChanged()));
        manager.setNotificationStyle(IAudioPlayNotification.NotificationStyle.System);
        // Robolectric delivers the broadcast to the receiver when the main looper runs, so the
        // looper is idled before counting.
        shadowOf(Looper.getMainLooper()).idle();

        // Exactly one broadcast for one change.
        assertEquals(1, announced.size());
        assertEquals(IAudioPlayNotification.NotificationStyle.System, announced.get(0));
        assertEquals(IAudioPlayNotification.NotificationStyle.System, manager.getNotificationStyle());
        // A second fresh context builds a new manager, so System here can only come from stored
        // state kept across it.
        assertEquals(IAudioPlayNotification.NotificationStyle.System,
                FreshAppContext.music(app).getManager(IAudioPlayNotificationManager.class).getNotificationStyle());
    }
}
