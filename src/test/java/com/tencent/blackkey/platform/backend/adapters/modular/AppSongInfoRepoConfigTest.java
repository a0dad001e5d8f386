/*
 * A single test drives the app's song lookup against the local server. It first sets up the app
 * context, the network layer and Wi-Fi. It fetches ids 1002 and 1001, then polls Room from one
 * background thread until 1002 is stored. It then asks again locally, and checks that an unknown
 * id fails with a remote-sourced not-found error.
 */
package com.tencent.blackkey.platform.backend.adapters.modular;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.tencent.blackkey.backend.frameworks.network.PlatformCycloneInitiator;
import com.tencent.blackkey.backend.frameworks.songinfo.SongInfoRepository;
import com.tencent.blackkey.platform.AppContext;
import com.tencent.blackkey.platform.Await;
import com.tencent.blackkey.platform.FreshAppContext;
import com.tencent.blackkey.platform.TestNetwork;
import com.tencent.component.song.Song;
import com.tencent.component.song.SongId;
import com.tencent.component.song.SongInfo;
import com.tencent.component.song.definition.SongType;
import com.tencent.qqmusic.module.common.network.NetworkStatusManager;
import com.tencent.qqmusicrecognition.extensions.AppComponents;
import com.tencent.qqmusicrecognition.modular.MusicApplication;
import com.tencent.qqmusicrecognition.songinfo.SongInfoRepositoryExtKt;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * The app's song info manager, in the context the app makes, gets its songs from the app's server
 * and keeps them in the app's song database.
 */
@RunWith(RobolectricTestRunner.class)
public class AppSongInfoRepoConfigTest {
    /**
     * Kept in a field so tearDown unregisters from the same application whose receiver
     * setConnected registered.
     */
    private MusicApplication app;

    @After
    public void tearDown() {
        NetworkStatusManager.observer().unregisterReceiver(app);
    }

    @Test
    public void songsComeFromTheServerThenFromTheDatabaseAndAnUnknownIdIsNotFound() throws Exception {
        app = (MusicApplication) RuntimeEnvironment.getApplication();
        // The app context comes first, then the network layer, then connectivity on. This way the
        // first lookup below already has a connected network to send its requests on.
        FreshAppContext.music(app);
        new PlatformCycloneInitiator().init(app, null);
        TestNetwork.setConnected(true);

        // the history's ids, not yet in the database: the server answers them, and they are saved
        List<SongInfo> songs = SongInfoRepositoryExtKt.songIdListToSongInfoList(Arrays.asList(1002L, 1001L));
        // The results keep the order of the ids asked for: index 0 is 1002 and index 1 is 1001.
        assertEquals("Paper Kites", songs.get(0).name());
        assertEquals("Harbour Lights", songs.get(1).name());
        assertEquals("Mira Vale", songs.get(1).getSingerName());
        assertEquals("album401", songs.get(1).getAlbumMid());
        assertEquals("media001", songs.get(1).getMediaMid());

        ExecutorService io = Executors.newSingleThreadExecutor();
        // A one-element array lets the polling lambda hand out the queried song, which a plain
        // local could not be assigned from inside it.
        Song[] stored = new Song[1];
        // Saving happens after the remote answer, so the check polls for up to 20000 ms rather
        // than reading once.
        Await.until("the saved song", 20000, () -> (stored[0] = query(io)) != null);
        io.shutdown();
        assertEquals("Paper Kites", new SongInfo(stored[0]).name());

        // asked again, only the device answers
        SongInfoRepository repository = AppComponents.getSongInfoManager();
        // The key is computed from the id and type, as the repository keys its songs. The singer
        // checked next is 1002's, so its saved row must have been found.
        List<SongInfo> local = repository.songs(Collections.singletonList(new SongId(
                SongInfo.computeKey(1002, SongType.NORMAL), 1002, SongType.NORMAL)), false)
                .timeout(10, TimeUnit.SECONDS).blockingGet();
        assertEquals("The Long Field", local.get(0).getSingerName());

        try {
            // Song 7070 is not on the server, so blockingGet rethrows the repository's error
            // instead of returning.
            repository.loadSong(7070, SongType.NORMAL).timeout(10, TimeUnit.SECONDS).blockingGet();
            fail("the server knows no song 7070");
        } catch (SongInfoRepository.SongNotFoundException expected) {
            // The message's source shows the miss came from the remote lookup, not from the
            // database.
            assertTrue(expected.getMessage().contains("source=REMOTE"));
        }
    }

    /** The song 1002 as the database holds it, read off the main thread as Room requires. */
    private static Song query(ExecutorService io) {
        try {
            // get() blocks the caller until the query finishes on the executor's thread.
            return io.submit(() -> AppContext.Companion.get().getSongDatabase().songDao().query(1002, SongType.NORMAL)).get();
        } catch (Exception e) {
            // Any failure of the submitted query surfaces as an AssertionError with the cause
            // attached.
            throw new AssertionError(e);
        }
    }
}
