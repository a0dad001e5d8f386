/*
 * Drives the process's play manager end to end and checks what it reports through its event
 * dispatcher. setUp takes the manager and subscribes two lists to its state and error streams.
 * Each test sends requests through mediaRequest, then polls with Await.until until the lists or
 * the manager's getters show the outcome. stateRun, last and sawState only read the recorded
 * states, so they see every event since the last clear. tearDown ends the subscriptions before
 * clearAll, so whatever clearAll reports is not recorded.
 */
package com.tencent.qqmusicrecognition.modular.url;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.tencent.blackkey.backend.frameworks.media.MediaPlayResponse;
import com.tencent.blackkey.backend.frameworks.media.PlayProgressControlRequest;
import com.tencent.blackkey.backend.frameworks.media.PlaybackControlRequest;
import com.tencent.blackkey.backend.frameworks.media.StartPlayRequest;
import com.tencent.blackkey.backend.frameworks.media.audio.IAudioMediaPlayManager;
import com.tencent.blackkey.backend.frameworks.media.event.MediaPlayStateEvent;
import com.tencent.blackkey.backend.frameworks.statistics.path.PlayExtraInfo;
import com.tencent.blackkey.backend.frameworks.streaming.audio.url.PlayPermissionException;
import com.tencent.blackkey.platform.Await;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.tencent.qqmusicrecognition.modular.MusicContext;

import dordara.paradox.data.entity.PlayMediaInfo;
import dordara.paradox.modules.media.event.PlayErrorEvent;
import io.reactivex.disposables.CompositeDisposable;
import stubs.server.LocalServer;

/**
 * Plays the local server's catalogue songs through the play manager the app's context (MusicContext,
 * with the app's manager mapping) gives: the song URL comes from the server's URL module, the file
 * is streamed from the server and decoded from its own header.
 */
@RunWith(RobolectricTestRunner.class)
public class TangoAudioMediaPlayManagerTest {

    private IAudioMediaPlayManager manager;
    /**
     * Copy-on-write lists let the subscribers add events while the test iterates: iteration works
     * on a snapshot and never throws ConcurrentModificationException.
     */
    private final List<MediaPlayStateEvent> states = new CopyOnWriteArrayList<>();
    private final List<PlayErrorEvent> errors = new CopyOnWriteArrayList<>();
    /**
     * Holds both subscriptions so that tearDown ends them with one dispose call.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Before
    public void setUp() {
        // the app's context, as MusicApplicationImpl made it for this process (its start set the
        // network layer up against the local server)
        manager = MusicContext.get().getManager(IAudioMediaPlayManager.class);
        // The manager belongs to the whole process, so these streams can also carry events of
        // earlier requests. Tests that check a whole sequence clear states first.
        disposables.add(manager.getEventDispatcher().playStateEvents().subscribe(states::add));
        disposables.add(manager.getEventDispatcher().playErrorEvents().subscribe(errors::add));
    }

    @After
    public void tearDown() {
        disposables.dispose();
        // Runs after the disposal, so the events clearAll may send reach neither list.
        manager.clearAll();
    }

    private static PlayMediaInfo song(String mid) {
        // The catalogue id travels as the mid query parameter, which the tests read back from the
        // events' playMediaInfo.
        return PlayMediaInfo.Companion.createFrom(Uri.parse("song://play?mid=" + mid + "&quality=1"), null);
    }

    private MediaPlayResponse play(String mid) {
        // The session id 7L comes back in PlayErrorEvent.getSessionId, as the refused-song test
        // checks.
        return manager.mediaRequest(new StartPlayRequest(7L, Collections.singletonList(song(mid)), 0, 0, 0, true, 0,
                new PlayExtraInfo(null, null, null, 0, 0L, 0, 0L, null), null));
    }

    /** The states sent since the test's request, each run of one state taken once. */
    private List<Integer> stateRun() {
        // Consecutive equal states collapse to one: recorded 1, 1, 2, 2, 2, 4 gives [1, 2, 4].
        List<Integer> run = new ArrayList<>();
        for (MediaPlayStateEvent e : states) {
            if (run.isEmpty() || run.get(run.size() - 1) != e.playState) {
                run.add(e.playState);
            }
        }
        return run;
    }

    private MediaPlayStateEvent last() {
        // Throws IndexOutOfBoundsException when nothing is recorded, so callers wait for a state
        // first.
        return states.get(states.size() - 1);
    }

    private boolean sawState(int state) {
        for (MediaPlayStateEvent e : states) {
            if (e.playState == state) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aCatalogueSongPlaysFromTheServerToItsEnd() throws Exception {
        // Drops the events of earlier tests, so stateRun starts with this request's first state.
        states.clear();
        assertEquals(MediaPlayResponse.CODE_OK, play("media001").getCode());
        // Playback starts after mediaRequest has returned, so the test waits up to 20000 ms for
        // it.
        Await.until("playing", 20000, () -> manager.isPlayingState());
        assertEquals(TangoAudioMediaPlayManager.STATE_PLAYING, last().playState);
        assertEquals("media001", last().playMediaInfo.uri.getQueryParameter("mid"));
        // 2 s of 8 kHz PCM, by the file's own header
        assertEquals(2000L, manager.getMediaDuration());
        // Progress must grow over a 400 ms sleep, which shows the position follows playback and is
        // not a fixed value.
        long first = manager.getCurrentProgress();
        Thread.sleep(400);
        assertTrue("position moves while playing", manager.getCurrentProgress() > first);
        Await.until("completion", 20000, () -> sawState(TangoAudioMediaPlayManager.STATE_STOPPED));
        assertFalse(manager.isPlayingState());
        // At the end the position stays at the full duration, 2000 ms, and is not reset to zero.
        assertEquals(2000L, manager.getCurrentProgress());
        assertTrue(errors.isEmpty());
        // the numbering the event's readers take: 1 a new media loading, 2 playing, 4 stopped at its end
        assertEquals(Arrays.asList(1, 2, 4), stateRun());
    }

    @Test
    public void pauseHoldsThePositionAndSeekMovesIt() throws Exception {
        play("media001");
        Await.until("playing", 20000, () -> manager.isPlayingState());
        manager.mediaRequest(new PlaybackControlRequest(PlaybackControlRequest.ACTION_PAUSE));
        Await.until("paused", 20000, () -> sawState(TangoAudioMediaPlayManager.STATE_PAUSED));
        // The literal 3 is the readers' number for paused, between playing (2) and stopped (4).
        assertEquals(3, last().playState);
        assertFalse(manager.isPlayingState());
        // The short sleep lets an update already under way land before the baseline is read. After
        // another 400 ms the position must be unchanged.
        Thread.sleep(100);
        long paused = manager.getCurrentProgress();
        Thread.sleep(400);
        assertEquals(paused, manager.getCurrentProgress());

        // This seeks to 1500 ms of the 2000 ms song. The assertions below expect playing again
        // afterwards.
        manager.mediaRequest(new PlayProgressControlRequest(1500, true, 2));
        Await.until("seeked", 20000, () -> manager.getCurrentProgress() >= 1500);
        assertTrue(manager.isPlayingState());
        assertEquals(TangoAudioMediaPlayManager.STATE_PLAYING, last().playState);
        // With about 500 ms left, the song ends soon, and the manager is stopped before the test
        // returns.
        Await.until("completion", 20000, () -> sawState(TangoAudioMediaPlayManager.STATE_STOPPED));
    }

    @Test
    public void aSongPlaysOnceTheServerIsBackAfterAFailedPlay() throws Exception {
        // The port is kept so that the server comes back on the address the network layer was set
        // up against.
        int port = URI.create(LocalServer.baseUrl()).getPort();
        LocalServer.stop();
        try {
            play("media001");
            Await.until("the failure", 20000, () -> !errors.isEmpty());
        } finally {
            // Restarting in finally keeps the server up for later tests even when the wait for the
            // failure times out.
            LocalServer.start(port);
        }
        play("media001");
        // Also waiting on a second error ends the wait early if the retry fails, so the assertion
        // below reports it instead of a timeout.
        Await.until("an answer", 20000, () -> manager.isPlayingState() || errors.size() > 1);
        assertTrue(manager.isPlayingState());
    }

    @Test
    public void aSongTheServerRefusesEndsIdleWithItsError() throws Exception {
        states.clear();
        play("media003");
        Await.until("error", 20000, () -> !errors.isEmpty());
        // no media playable (0), the refused one named, and never playing
        assertEquals(0, last().playState);
        assertEquals("media003", last().playMediaInfo.uri.getQueryParameter("mid"));
        assertFalse(sawState(TangoAudioMediaPlayManager.STATE_PLAYING));
        assertFalse(manager.isPlayingState());
        // Exactly one error is allowed: the refusal is reported once.
        assertEquals(1, errors.size());
        PlayErrorEvent error = errors.get(0);
        assertEquals(7L, error.getSessionId());
        assertTrue(error.getFatal());
        // The refusal arrives wrapped, as the cause of the event's error.
        Throwable cause = error.getError().getCause();
        assertTrue(String.valueOf(cause), cause instanceof PlayPermissionException);
        // the refusal code the server gave for the song's file
        assertEquals(7, ((PlayPermissionException) cause).getCode());
    }
}
