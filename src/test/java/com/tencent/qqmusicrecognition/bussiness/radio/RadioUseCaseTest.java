/*
 * Drives the radio use case against the local stub server inside Robolectric. It checks the songs
 * the use case returns, what RadioKeeper records (radio id, next page, kept songs, running flag)
 * and what the playback controller plays. setUp resets the server's store and the shared state the
 * use case leans on before every test: the network environment, the app context, the Koin graph,
 * Gson and the use case's companion. tearDown pauses playback and stops Koin. Every suspending
 * call goes through call, which runs it on a worker thread.
 */
package com.tencent.qqmusicrecognition.bussiness.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tencent.blackkey.backend.frameworks.media.audio.IAudioMediaPlayManager;
import com.tencent.blackkey.platform.AppContext;
import com.tencent.blackkey.platform.Await;
import com.tencent.blackkey.platform.FreshAppContext;
import com.tencent.blackkey.platform.TestNetwork;
import com.tencent.blackkey.common.utils.GsonHelper;
import com.tencent.component.song.SongInfo;
import com.tencent.qqmusicrecognition.modular.MusicApplication;
import com.tencent.qqmusicrecognition.bussiness.radio.danmu.DanmuEntity;
import com.tencent.qqmusicrecognition.bussiness.radio.danmu.DanmuType;
import com.tencent.qqmusicrecognition.bussiness.radio.sspai.SSPaiRadioManager;
import com.tencent.qqmusicrecognition.di.AppModulesKt;
import com.tencent.qqmusicrecognition.util.PlaybackController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.KoinApplication;
import org.koin.core.context.GlobalContext;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;

import stubs.server.LocalServer;

/**
 * A radio's songs come from the server through the radio use case, which keeps them and hands them
 * to the radio's manager to play; its songs' comments become bullet comments.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MusicApplication.class)
public class RadioUseCaseTest {
    /**
     * JUnit makes a fresh instance for each test, so each test gets its own use case; the state in
     * its companion is reset in setUp instead.
     */
    private final RadioUseCase useCase = new RadioUseCase();

    @Before
    public void setUp() throws Exception {
        // Clears what earlier tests changed on the stub server, such as the comment added in the
        // last test, so each test starts from the same data.
        LocalServer.store().reset();
        TestNetwork.setEnv();
        TestNetwork.setUser("0");
        FreshAppContext.music((MusicApplication) RuntimeEnvironment.getApplication());
        // Registers a fresh Koin application with the app module; GlobalContext.stop in tearDown
        // is its pair.
        GlobalContext.INSTANCE.register(KoinApplication.init().modules(AppModulesKt.getAppModule()));
        GsonHelper.init(null);
        // The companion keeps state across use case instances; resetting it keeps one test's radio
        // out of the next.
        RadioUseCase.Companion.reset();
    }

    @After
    public void tearDown() {
        // Without this, playback started by one test would run on into the next.
        PlaybackController.pause();
        GlobalContext.INSTANCE.stop();
    }

    @Test
    public void aRadioPlaysItsListAndMoreSongsJoinItsEnd() throws Exception {
        SSPaiRadioManager radio = new SSPaiRadioManager();
        // SINGLE_LOOP with true loads the first page: the stub radio with id 1 answers two songs,
        // and RadioKeeper then points at page 2 for the next load.
        List<RadioSongAdapter.RadioSongUi> songs = call((scope, c) -> useCase.radioSongInfo(radio, PlayModes.SINGLE_LOOP, true, c));
        assertEquals(List.of("Harbour Lights", "Paper Kites"), songs.stream().map(s -> s.song.getSongName()).collect(Collectors.toList()));
        assertEquals(1, RadioKeeper.getRadioId());
        assertEquals(2, RadioKeeper.getPage());

        IAudioMediaPlayManager player = AppContext.Companion.get().getManager(IAudioMediaPlayManager.class);
        // Playback moves with the clock: song 1001 must be playing first, and then the player must
        // move on to 1002, each within 20000 ms.
        Await.untilOnClock("the radio's first song", 20000, () -> currentId() == 1001 && player.isPlayingState());
        Await.untilOnClock("the radio's next song", 20000, () -> currentId() == 1002);

        // APPEND with false fetches more songs: the two new ones join the end of both the kept
        // list and the playlist (2 + 2 = 4), the current song stays 1002 and the page stays 2.
        call((scope, c) -> useCase.radioSongInfo(radio, PlayModes.APPEND, false, c));
        assertEquals(2, RadioKeeper.getPage());
        assertEquals(4, RadioKeeper.getRadioSongs().size());
        assertEquals(4, PlaybackController.getPlayListData().getSongs().size());
        assertEquals(1002L, currentId());
    }

    @Test
    public void aRadioTheServerDoesNotKnowKeepsNoList() throws Exception {
        // An anonymous manager whose id, 99, is one the stub server has no radio for.
        IRadioManager unknown = new BaseRadioManager() {
            @Override
            public int getId() {
                return 99;
            }
        };
        List<RadioSongAdapter.RadioSongUi> songs = call((scope, c) -> useCase.radioSongInfo(unknown, PlayModes.SINGLE_LOOP, true, c));
        assertTrue(songs.isEmpty());
        // An empty answer leaves the keeper stopped, with an empty list rather than a half-filled
        // one.
        assertFalse(RadioKeeper.isRunning());
        assertTrue(RadioKeeper.getRadioSongs().isEmpty());
    }

    @Test
    public void aSongsCommentsComeAfterAtMostOneOfficialOne() throws Exception {
        List<RadioSongAdapter.RadioSongUi> songs = call((scope, c) -> useCase.radioSongInfo(new SSPaiRadioManager(), PlayModes.SINGLE_LOOP, true, c));
        // Harbour Lights, the first song of the radio's list as the first test shows.
        SongInfo harbour = songs.get(0).songHandle();
        List<DanmuEntity> comments = call((scope, c) -> useCase.commentList(harbour, 0, c));
        // The last three entries are the users' comments; with four or more entries, the first
        // must be the OFFICIAL one.
        List<DanmuEntity> users = comments.subList(comments.size() - 3, comments.size());
        assertEquals(List.of("Lena", "Oskar", "Wen"), users.stream().map(DanmuEntity::getNick).collect(Collectors.toList()));
        assertTrue(comments.size() == 3 || comments.get(0).getType() == DanmuType.OFFICIAL);

        // addComment answers a Boolean; the explicit type argument lets call hand back its Object
        // result as one.
        assertTrue(this.<Boolean>call((scope, c) -> useCase.addComment(harbour, "Hello sea", c)));
        List<DanmuEntity> after = call((scope, c) -> useCase.commentList(harbour, 0, c));
        // Read again from offset 0, the list ends with the new comment.
        assertEquals("Hello sea", after.get(after.size() - 1).getContent());
    }

    /**
     * -1 means nothing is playing, so a wait comparing against a real song id stays false.
     */
    private long currentId() {
        SongInfo song = PlaybackController.getCurrentSong();
        return song == null ? -1 : song.id;
    }

    /** Runs a suspending call off the main thread while the main looper turns, as the app would. */
    @SuppressWarnings("unchecked")
    private <T> T call(Function2<CoroutineScope, Continuation<? super T>, Object> block) throws Exception {
        // Holds either the block's result or what it threw; the worker sets it once, just before
        // ending.
        AtomicReference<Object> result = new AtomicReference<>();
        Thread worker = new Thread(() -> {
            try {
                // runBlocking blocks only the worker, while the test thread polls in Await below.
                result.set(BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, block));
            } catch (Throwable t) {
                result.set(t);
            }
        });
        worker.start();
        // A thread seen as no longer alive has finished all its actions, so its set is visible
        // when the reference is read next.
        Await.until("the call", 20000, () -> !worker.isAlive());
        if (result.get() instanceof Throwable) {
            // A throw from the block becomes an AssertionError with it as the cause, so the test
            // fails carrying the block's own trace.
            throw new AssertionError((Throwable) result.get());
        }
        // This cast is unchecked: the caller's type argument must match what the block really
        // returns.
        return (T) result.get();
    }
}
