/*
 * Exercises SongInfoRepository through a context built from this test's own config and manager
 * mappings, with an in-memory Room database and a fake server. The first load of song 5151 must
 * query the server. After the song is updated and saved, a save event lists it, and a read of the
 * same id comes from the database without a new query. Unknown ids and songs of another type must
 * fail with a not-found error naming the remote source. The recorded query ids show which lookups
 * reached the server.
 */
package com.tencent.blackkey.backend.frameworks.songinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import androidx.room.Room;

import com.google.gson.Gson;
import com.tencent.blackkey.backend.frameworks.songinfo.event.SongInfoKeyEvent;
import com.tencent.blackkey.common.frameworks.moduler.IManager;
import com.tencent.blackkey.common.frameworks.runtime.ConfigMappingInitializer;
import com.tencent.blackkey.common.frameworks.runtime.ManagerMappingInitializer;
import com.tencent.blackkey.platform.FreshAppContext;
import com.tencent.component.song.SongId;
import com.tencent.component.song.SongInfo;
import com.tencent.component.song.definition.SongType;
import com.tencent.component.song.persistence.SongDatabase;
import com.tencent.component.song.remotesource.entity.SongInfoGson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.observers.TestObserver;
import kotlin.Unit;

/**
 * Songs by id: from the cache, then the song database, then the server (the repository's config
 * asks it); what is saved is announced by what changed.
 */
@RunWith(RobolectricTestRunner.class)
public class SongInfoRepositoryTest {
    /**
     * The one song the fake server knows is id 5151, type 1, titled Night Bus; each query parses a
     * fresh copy.
     */
    private static final String SERVER_SONG = "{\"id\":5151,\"type\":1,\"mid\":\"m5151\",\"title\":\"Night Bus\","
            + "\"interval\":180,\"singer\":[{\"id\":7,\"mid\":\"s7\",\"name\":\"Ann\"}],\"album\":{\"id\":9,\"name\":\"Late\"}}";

    /**
     * Static because the context creates ServerConfig from its class, so the config can reach test
     * state only through statics; the test must assign database before it builds the context.
     */
    static SongDatabase database;
    /**
     * Every id the fake server was queried with, in order; the test reads it to tell server hits
     * from database hits.
     */
    static final List<Long> asked = new ArrayList<>();

    /** The server knows one song; each query is recorded. */
    public static final class ServerConfig implements SongInfoRepoConfig {
        /**
         * Never signals a reset and has no local songs, so only the database and the fake server
         * can supply a song.
         */
        @Override public Observable<Unit> syncResetSignal() { return Observable.never(); }
        @Override public Map<Long, SongInfo> localSongMap() { return Collections.emptyMap(); }
        @Override public SongDatabase database() { return database; }
        @Override public Single<List<SongInfoGson>> querySong(List<SongQuery> queries) {
            List<SongInfoGson> found = new ArrayList<>();
            for (SongQuery query : queries) {
                asked.add(query.id);
                SongInfoGson song = new Gson().fromJson(SERVER_SONG, SongInfoGson.class);
                // A query matches only on both id and type value: 5151 with type value 1 is found,
                // and 6262 of any type is not.
                if (query.id == song.id && query.type.getValue() == song.type) {
                    found.add(song);
                }
            }
            // Unmatched queries just yield fewer results; no error is raised here.
            return Single.just(found);
        }
    }

    /**
     * Maps the repository's config interface to ServerConfig, which the context then creates.
     */
    public static final class Configs implements ConfigMappingInitializer {
        @Override public void initiateMapping(Map<Class<?>, Class<?>> mapping) {
            mapping.put(SongInfoRepoConfig.class, ServerConfig.class);
        }
    }

    /**
     * Registers the repository as its own implementation so getManager can return it.
     */
    public static final class Managers implements ManagerMappingInitializer {
        @Override public void initiateMapping(Map<Class<? extends IManager>, Class<? extends IManager>> mapping) {
            mapping.put(SongInfoRepository.class, SongInfoRepository.class);
        }
    }

    @After
    public void tearDown() {
        database.close();
        FreshAppContext.forget();
    }

    @Test
    public void aSongComesFromTheServerOnceAndFromTheDatabaseAfterItIsSaved() {
        // allowMainThreadQueries lets the blocking calls below run the DAO on the test thread.
        database = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), SongDatabase.class)
                .allowMainThreadQueries().build();
        asked.clear();
        SongInfoRepository repository = FreshAppContext.create(RuntimeEnvironment.getApplication(),
                Configs.class, Managers.class).getManager(SongInfoRepository.class);
        // Subscribed before any save, so the first save's event is captured.
        TestObserver<SongInfoKeyEvent> events = repository.eventDispatcher.subject.test();

        SongInfo fromServer = repository.loadSong(5151, SongType.NORMAL).blockingGet();
        assertEquals("Night Bus", fromServer.name());
        // So far there is one server query, for 5151.
        assertEquals(Arrays.asList(5151L), asked);

        // The song is updated in place from a copy of the server text with a new title, so the
        // saved value can be told apart from the server's.
        fromServer.update(new Gson().fromJson(SERVER_SONG.replace("Night Bus", "Night Bus (Live)"), SongInfoGson.class));
        repository.save(Collections.singletonList(fromServer), false).blockingGet();
        // The event may arrive on another thread, so the test waits up to 5000 ms, polling every
        // 10 ms, for one event.
        events.awaitCount(1, io.reactivex.observers.BaseTestConsumer.TestWaitStrategy.SLEEP_10MS, 5000);
        assertTrue(events.values().get(0).songsByKey.get("id").contains(fromServer));

        List<SongInfo> stored = repository.songs(Collections.singletonList(
                new SongId(fromServer.getKey(), 5151, SongType.NORMAL)), true).blockingGet();
        assertEquals("Night Bus (Live)", stored.get(0).name());
        assertNotNull(database.songDao().query(5151, SongType.NORMAL));
        // Still one query: the read above came from the database, not the server.
        assertEquals("the database answered", 1, asked.size());

        // a song the server doesn't know, and a kind of song it isn't asked about
        for (SongType type : new SongType[]{SongType.NORMAL, SongType.KSONG}) {
            try {
                repository.loadSong(6262, type).timeout(5, TimeUnit.SECONDS).blockingGet();
                fail("no such song");
            } catch (SongInfoRepository.SongNotFoundException expected) {
                assertTrue(expected.getMessage().contains("source=REMOTE"));
            }
        }
        // Two entries in total: 6262 of type NORMAL was queried once and failed, and the KSONG
        // lookup never reached the server, yet both failed with the remote source named.
        assertEquals(Arrays.asList(5151L, 6262L), asked);
    }
}
