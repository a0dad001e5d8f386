/*
 * Checks the audio focus cycle: a start-play request for one song makes the play manager start the
 * play service, whose focus handler asks for AUDIOFOCUS_GAIN once playback runs. A pause request
 * then makes the handler abandon that same focus request. The test builds the service itself from
 * the started intent, since Robolectric records started services but does not create them.
 */
package com.tencent.blackkey.backend.frameworks.media.audio.dispatcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;

import com.tencent.blackkey.backend.frameworks.media.PlaybackControlRequest;
import com.tencent.blackkey.backend.frameworks.media.StartPlayRequest;
import com.tencent.blackkey.backend.frameworks.media.audio.IAudioMediaPlayManager;
import com.tencent.blackkey.backend.frameworks.statistics.path.PlayExtraInfo;
import com.tencent.blackkey.platform.Await;
import com.tencent.blackkey.platform.FreshAppContext;
import com.tencent.blackkey.platform.TestNetwork;
import com.tencent.blackkey.platform.backend.framework.media.audio.service.AudioPlayService;
import com.tencent.qqmusicrecognition.modular.MusicApplication;
import com.tencent.qqmusicrecognition.modular.MusicContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioManager;

import java.util.Collections;

import dordara.paradox.data.entity.PlayMediaInfo;

/**
 * The play service's focus handler holds the audio focus while a song plays and gives it up when
 * the song is paused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MusicApplication.class)
public class AudioFocusEventHandlerTest {

    @Test
    public void aPlayingSongHoldsTheAudioFocusUntilPaused() throws Exception {
        MusicApplication app = (MusicApplication) RuntimeEnvironment.getApplication();
        // The test network and user are set before FreshAppContext.music builds the context.
        TestNetwork.setEnv();
        TestNetwork.setUser("0");
        MusicContext context = FreshAppContext.music(app);
        IAudioMediaPlayManager manager = context.getManager(IAudioMediaPlayManager.class);
        // The shadow records focus requests and abandoned listeners, and the assertions read these
        // records.
        ShadowAudioManager audio = shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE));

        PlayMediaInfo song = PlayMediaInfo.Companion.createFrom(Uri.parse("song://play?mid=media001&quality=1"), null);
        manager.mediaRequest(new StartPlayRequest(1L, Collections.singletonList(song), 0, 0, 0, true, 0,
                new PlayExtraInfo(null, null, null, 0, 0L, 0, 0L, null), null));
        // the host's part: the play service the play manager asked for starts the focus handler
        ServiceController<AudioPlayService> service =
                Robolectric.buildService(AudioPlayService.class, shadowOf((Application) app).getNextStartedService()).create();

        // Focus is only checked once the manager reports playing, since the handler asks for focus
        // while a song plays.
        Await.until("playing", 20000, manager::isPlayingState);
        ShadowAudioManager.AudioFocusRequest request = audio.getLastAudioFocusRequest();
        assertNotNull("focus requested while playing", request);
        assertEquals(AudioManager.AUDIOFOCUS_GAIN, request.durationHint);
        // A null abandoned listener means nothing has given up focus yet.
        assertNull("focus kept while playing", audio.getLastAbandonedAudioFocusListener());

        manager.mediaRequest(new PlaybackControlRequest(PlaybackControlRequest.ACTION_PAUSE));
        // Compares by reference, so the wait ends only when the abandoned listener is the one from
        // the recorded gain request, not some other holder.
        Await.until("focus given up on pause", 20000, () -> audio.getLastAbandonedAudioFocusListener() == request.listener);
        // The service is destroyed and the manager cleared so that playback and focus state do not
        // outlive the test.
        service.destroy();
        manager.clearAll();
    }
}
