/*
 * Plays one catalogue song through the play manager of a freshly built music context, then drives
 * the play service by hand: the start intent the manager issued is checked, and the service is
 * created and started from it. The test then polls until the posted notification reads "playing"
 * and checks its title, its second action and the media session state. It pauses through the same
 * manager and checks all three again. Destroying the service must remove the notification, and
 * clearAll empties the manager at the end.
 */
package com.tencent.blackkey.platform.backend.framework.media.audio.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.core.app.NotificationCompat;

import com.tencent.blackkey.backend.frameworks.media.PlaybackControlRequest;
import com.tencent.blackkey.backend.frameworks.media.StartPlayRequest;
import com.tencent.blackkey.backend.frameworks.media.audio.IAudioMediaPlayManager;
import com.tencent.blackkey.backend.frameworks.media.audio.manager.MediaSessionController;
import com.tencent.blackkey.backend.frameworks.statistics.path.PlayExtraInfo;
import com.tencent.blackkey.platform.Await;
import com.tencent.blackkey.platform.FreshAppContext;
import com.tencent.blackkey.platform.TestNetwork;
import com.tencent.qqmusicrecognition.modular.MusicApplication;
import com.tencent.qqmusicrecognition.modular.MusicContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.util.Collections;

import dordara.paradox.data.entity.PlayMediaInfo;

/**
 * A catalogue song played through the app's play manager starts the play service; the service's
 * media session and notification follow the song, and a pause updates both.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MusicApplication.class)
public class AudioPlayServiceTest {

    /**
     * Returns the first notification the shadow NotificationManager holds, or null when none is
     * posted; the test treats that one as the player's.
     */
    private static Notification shown(Context context) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getAllNotifications().isEmpty() ? null : shadowOf(nm).getAllNotifications().get(0);
    }

    @Test
    public void playingStartsTheServiceWhoseNotificationFollowsTheSong() throws Exception {
        MusicApplication app = (MusicApplication) RuntimeEnvironment.getApplication();
        // The test network and user are set before the music context is built from the
        // application.
        TestNetwork.setEnv();
        TestNetwork.setUser("0");
        MusicContext context = FreshAppContext.music(app);
        IAudioMediaPlayManager manager = context.getManager(IAudioMediaPlayManager.class);

        // The mid given here, media001, is what the notification title is later expected to show.
        PlayMediaInfo song = PlayMediaInfo.Companion.createFrom(Uri.parse("song://play?mid=media001&quality=1"), null);
        manager.mediaRequest(new StartPlayRequest(1L, Collections.singletonList(song), 0, 0, 0, true, 0,
                new PlayExtraInfo(null, null, null, 0, 0L, 0, 0L, null), null));

        // the host's part: the service the play manager asked for is created and started
        Intent started = shadowOf((Application) app).getNextStartedService();
        assertNotNull("the play manager starts the play service", started);
        assertEquals(AudioPlayService.class.getName(), started.getComponent().getClassName());
        // Robolectric only records a startService call, so the service is built from the recorded
        // intent and taken through onCreate and onStartCommand (flags 0, start id 1).
        ServiceController<AudioPlayService> service = Robolectric.buildService(AudioPlayService.class, started)
                .create().startCommand(0, 1);
        MediaSessionController session = context.getManager(MediaSessionController.class);

        // Polls for up to 20000 ms; the null check comes first because shown returns null until
        // the service posts a notification.
        Await.until("the notification of the playing song", 20000, () -> shown(app) != null
                && "playing".equals(NotificationCompat.getExtras(shown(app)).getString(NotificationCompat.EXTRA_TEXT)));
        Notification playing = shown(app);
        assertEquals("media001", NotificationCompat.getExtras(playing).getString(NotificationCompat.EXTRA_TITLE));
        // Action 1 is the play/pause toggle: it reads "pause" while playing and "play" once
        // paused, as the check after the pause expects.
        assertEquals("pause", playing.actions[1].title.toString());
        assertEquals(PlaybackStateCompat.STATE_PLAYING, session.mediaSession.getController().getPlaybackState().getState());

        manager.mediaRequest(new PlaybackControlRequest(PlaybackControlRequest.ACTION_PAUSE));
        // The notification posted for playing is expected to stay posted, so only its text is
        // polled until it reads "paused".
        Await.until("the notification of the paused song", 20000, () ->
                "paused".equals(NotificationCompat.getExtras(shown(app)).getString(NotificationCompat.EXTRA_TEXT)));
        Notification paused = shown(app);
        assertEquals("media001", NotificationCompat.getExtras(paused).getString(NotificationCompat.EXTRA_TITLE));
        assertEquals("play", paused.actions[1].title.toString());
        assertEquals(PlaybackStateCompat.STATE_PAUSED, session.mediaSession.getController().getPlaybackState().getState());

        // Once the service is destroyed, no notification may remain posted.
        service.destroy();
        assertNull(shown(app));
        manager.clearAll();
    }
}
