/*
 * Stores songs in an in-memory Room database that is opened before and closed after each test, so
 * every test starts empty. Each song is parsed from one server answer with Gson into SongInfoGson,
 * wrapped as SongInfo and written with insertBulk. It is read back as Song by id and type, or as
 * SongInfo by key. The three tests cover the fields read back, a second insert of the same song,
 * and a read-back Song written into and read out of a Parcel.
 */
package com.tencent.component.song;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.os.Parcel;

import androidx.room.Room;
import org.robolectric.RuntimeEnvironment;

import com.google.gson.Gson;
import com.tencent.component.song.definition.SongQuality;
import com.tencent.component.song.definition.SongType;
import com.tencent.component.song.persistence.SongDatabase;
import com.tencent.component.song.remotesource.entity.SongInfoGson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import dordara.paradox.data.store.model.LocalFileInfo;

@RunWith(RobolectricTestRunner.class)
public class SongDatabaseTest {
    /**
     * A server answer for song 4242: interval is in seconds (215 reads back as 215000 ms), the
     * second singer has no mid, and action.alert is 2.
     */
    private static final String ANSWER = "{\"id\":4242,\"type\":1,\"mid\":\"m4242\",\"title\":\"Rain Song\","
            + "\"interval\":215,\"switch\":3,\"singer\":[{\"id\":7,\"mid\":\"s7\",\"name\":\"Ann\"},{\"id\":8,\"name\":\"Bo\"}],"
            + "\"album\":{\"id\":99,\"mid\":\"a99\",\"name\":\"Clouds\"},"
            + "\"file\":{\"mediaMid\":\"f4242\",\"lqSize\":100,\"hqSize\":200},\"action\":{\"alert\":2}}";

    private SongDatabase db;

    @Before
    public void open() {
        // Room refuses queries on the main thread unless they are allowed, and the DAO calls here
        // run on the test thread.
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), SongDatabase.class)
                .allowMainThreadQueries().build();
    }

    @After
    public void close() {
        db.close();
    }

    @Test
    public void serverSongIsStoredAndReadBack() {
        SongInfo info = new SongInfo(new Gson().fromJson(ANSWER, SongInfoGson.class));
        // The local file path and its HQ quality are attached before the insert, so they are
        // stored with the song.
        info.setFileInfo(new LocalFileInfo("/music/rain.mp3", SongQuality.HQ.getValue()));
        db.songDao().insertBulk(Collections.singletonList(info));

        Song song = db.songDao().query(4242, SongType.NORMAL);
        assertNotNull(song);
        assertEquals(SongInfo.computeKey(4242, SongType.NORMAL), song.key);
        assertEquals("Rain Song", song.name);
        assertEquals(215000L, song.duration);
        assertEquals("Clouds", song.albumName);
        assertEquals(2, song.getSingers().size());
        assertEquals("Bo", song.getSingers().get(1).name);
        assertEquals(200L, song.getFile().hqSize);
        assertEquals("/music/rain.mp3", song.filePath.path);
        assertEquals(SongQuality.HQ, SongQuality.resolve(song.getFile(), song.alert));

        SongInfo byKey = db.songDao().queryInfo(info.getKey());
        assertEquals("Ann", byKey.getSingerName());
        // The same id under the KSONG type makes a different key, so nothing is found.
        assertNull(db.songDao().query(4242, SongType.KSONG));
    }

    @Test
    public void insertingAStoredSongAgainUpdatesIt() {
        SongInfo info = new SongInfo(new Gson().fromJson(ANSWER, SongInfoGson.class));
        db.songDao().insertBulk(Collections.singletonList(info));
        info.setName("Rain Song (Live)");
        // The second insert of the same key overwrites the stored row instead of adding one, which
        // leaves one row with the new name.
        db.songDao().insertBulk(Collections.singletonList(info));

        assertEquals("Rain Song (Live)", db.songDao().query(4242, SongType.NORMAL).name);
        assertEquals(1, db.songDao().getAll().size());
    }

    @Test
    public void storedSongPutInAParcelReadsBack() {
        SongInfo info = new SongInfo(new Gson().fromJson(ANSWER, SongInfoGson.class));
        info.setFileInfo(new LocalFileInfo("/music/rain.mp3", SongQuality.HQ.getValue()));
        db.songDao().insertBulk(Collections.singletonList(info));
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(db.songDao().query(4242, SongType.NORMAL), 0);
        // Writing leaves the position at the end of the data, so it is rewound before the Song is
        // read back.
        parcel.setDataPosition(0);

        Song song = parcel.readParcelable(Song.class.getClassLoader());
        assertEquals(SongInfo.computeKey(4242, SongType.NORMAL), song.key);
        assertEquals("Rain Song", song.name);
        assertEquals("Bo", song.getSingers().get(1).name);
        assertEquals("/music/rain.mp3", song.filePath.path);
        assertEquals(2, song.alert);
        parcel.recycle();
    }
}
