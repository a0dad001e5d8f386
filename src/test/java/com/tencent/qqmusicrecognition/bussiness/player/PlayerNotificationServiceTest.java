/*
 * Builds the app state by hand: the test network, user "0", a fresh MusicContext and a Koin
 * application with the app module. It then sets a one-song play list and starts
 * PlayerNotificationService the way the app does. The service is built from its recorded start
 * intent, and each check reads the last foreground notification, through its text extra and
 * through the expanded view that expanded inflates. Koin's global context is stopped after the
 * test.
 */
package com.tencent.qqmusicrecognition.bussiness.player;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;

import com.google.gson.Gson;
import com.tencent.blackkey.platform.AppContext;
import com.tencent.blackkey.platform.Await;
import com.tencent.blackkey.platform.FreshAppContext;
import com.tencent.blackkey.platform.TestNetwork;
import com.tencent.component.song.SongInfo;
import com.tencent.component.song.remotesource.entity.SongInfoGson;
import com.tencent.qqmusicrecognition.R;
import com.tencent.qqmusicrecognition.di.AppModulesKt;
import com.tencent.qqmusicrecognition.modular.MusicApplication;
import com.tencent.qqmusicrecognition.util.PlaybackController;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.KoinApplication;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.util.Collections;

/**
 * The app's play notification: started as the player screen starts it, it shows the current song
 * of the play list, and its pause button pauses the song and turns the notification to paused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MusicApplication.class)
public class PlayerNotificationServiceTest {

    /** The expanded layout of the notification as the system would show it. */
    private static View expanded(PlayerNotificationService service) {
        Notification n = shadowOf(service).getLastForegroundNotification();
        // Applying the RemoteViews into a throwaway FrameLayout inflates real views, so ids such
        // as notif_track can be looked up.
        return n.bigContentView.apply(service, new FrameLayout(service));
    }

    @After
    public void tearDown() {
        // Stopping the global Koin context lets the next test register its own application.
        GlobalContext.INSTANCE.stop();
    }

    @Test
    public void theNotificationShowsTheSongAndItsPauseButtonPauses() throws Exception {
        MusicApplication app = (MusicApplication) RuntimeEnvironment.getApplication();
        TestNetwork.setEnv();
        TestNetwork.setUser("0");
        FreshAppContext.music(app);
        GlobalContext.INSTANCE.register(KoinApplication.init().modules(AppModulesKt.getAppModule()));

        // One song built from JSON with an interval of 2 and a single singer.
        SongInfo song = new SongInfo(new Gson().fromJson("{\"id\":1001,\"type\":1,\"mid\":\"media001\","
                + "\"title\":\"Harbour Lights\",\"interval\":2,\"singer\":[{\"id\":5,\"name\":\"Mira Vale\"}]}", SongInfoGson.class));
        PlaybackController.setPlayList(Collections.singletonList(song), 0, true);

        PlayerNotificationService.Companion.startService(app);
        Intent started;
        // Other services may be started too, so recorded starts are drained until the notification
        // service's own intent appears.
        do {
            started = shadowOf(app).getNextStartedService();
        } while (!PlayerNotificationService.class.getName().equals(started.getComponent().getClassName()));
        ServiceController<PlayerNotificationService> controller =
                Robolectric.buildService(PlayerNotificationService.class, started).create().startCommand(0, 1);
        PlayerNotificationService service = controller.get();

        // the notification follows the player after a short quiet time on the main thread's clock
        Await.untilOnClock("the playing song", 20000, () -> "Harbour Lights".equals(NotificationCompat.getExtras(
                shadowOf(service).getLastForegroundNotification()).getString(NotificationCompat.EXTRA_TEXT))
                && expanded(service).findViewById(R.id.notif_close_button).getVisibility() == View.INVISIBLE);
        assertEquals("Mira Vale", ((TextView) expanded(service).findViewById(R.id.notif_artist)).getText().toString());

        // The pause action goes out as a broadcast, as a tap on the notification's pause button
        // would send it.
        app.sendBroadcast(new Intent("QQMUSICRECOGNITION_PAUSE_ACTION"));
        // notif_close_button is invisible while the song plays and visible once it pauses, so its
        // visibility shows the paused state.
        Await.untilOnClock("the paused song", 20000, () -> expanded(service).findViewById(R.id.notif_close_button).getVisibility() == View.VISIBLE);
        assertEquals("Harbour Lights", ((TextView) expanded(service).findViewById(R.id.notif_track)).getText().toString());
        // The audio manager must report not playing, so the pause reached the player and not only
        // the notification.
        assertEquals(false, AppContext.Companion.get().getManager(
                com.tencent.blackkey.backend.frameworks.media.audio.IAudioMediaPlayManager.class).isPlayingState());

        // The service is destroyed and playback paused, so neither carries into the next test.
        controller.destroy();
        PlaybackController.pause();
    }
}
