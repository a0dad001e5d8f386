package com.tencent.component.song.persistence;

import com.tencent.component.song.Song;
import com.tencent.component.song.definition.SongType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.Metadata;

@Metadata(
	mv = {1, 1, 16},
	d1 = {"\0j\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010 \n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\u0002\b\u0003\n\u0002\u0010\b\n\u0002\b\u0004\n\u0002\u0010\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u001e\n\u0002\b\u0002\n\u0002\u0010\t\n\u0002\b\u0002\n\u0002\u0010\u0016\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\r\b'\u0018\u00002\u00020\u0001B\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004J\u001b\u0010\u0005\u001a\b\u0012\u0004\u0012\u00020\u00070\u00062\u0006\u0010\b\u001a\u00020\tH!\u00a2\u0006\u0002\b\nJ#\u0010\u000b\u001a\b\u0012\u0004\u0012\u00020\u00070\u00062\u0006\u0010\b\u001a\u00020\t2\u0006\u0010\f\u001a\u00020\rH!\u00a2\u0006\u0002\b\u000eJ\u001b\u0010\u000f\u001a\b\u0012\u0004\u0012\u00020\u00070\u00062\u0006\u0010\b\u001a\u00020\tH!\u00a2\u0006\u0002\b\u0010J\r\u0010\u0011\u001a\u00020\u0012H!\u00a2\u0006\u0002\b\u0013J\u0015\u0010\u0014\u001a\u00020\u00122\u0006\u0010\u0015\u001a\u00020\u0007H!\u00a2\u0006\u0002\b\u0016J\u000e\u0010\u0014\u001a\u00020\u00122\u0006\u0010\u0015\u001a\u00020\u0017J\u001b\u0010\u0018\u001a\u00020\u00122\f\u0010\u0015\u001a\b\u0012\u0004\u0012\u00020\u00070\u0019H!\u00a2\u0006\u0002\b\u001aJ\u0016\u0010\u0018\u001a\u00020\u00122\f\u0010\u0015\u001a\b\u0012\u0004\u0012\u00020\u00170\u0019H\u0007J\u0015\u0010\u001b\u001a\u00020\u001c2\u0006\u0010\u0015\u001a\u00020\u0007H!\u00a2\u0006\u0002\b\u001dJ\u000e\u0010\u001b\u001a\u00020\u001c2\u0006\u0010\u0015\u001a\u00020\u0017J\u001b\u0010\u001e\u001a\u00020\u001f2\f\u0010\u0015\u001a\b\u0012\u0004\u0012\u00020\u00070\u0019H!\u00a2\u0006\u0002\b J\u0016\u0010\u001e\u001a\u00020\u001f2\f\u0010\u0015\u001a\b\u0012\u0004\u0012\u00020\u00170\u0019H\u0007J\u0010\u0010!\u001a\u0004\u0018\u00010\u00172\u0006\u0010\"\u001a\u00020\u001cJ\u0018\u0010!\u001a\u0004\u0018\u00010\u00172\u0006\u0010#\u001a\u00020\u001c2\u0006\u0010$\u001a\u00020%J\u0014\u0010!\u001a\b\u0012\u0004\u0012\u00020\u00170\u00062\u0006\u0010\"\u001a\u00020\u001fJ\u0017\u0010&\u001a\u0004\u0018\u00010\u00072\u0006\u0010\"\u001a\u00020\u001cH!\u00a2\u0006\u0002\b'J\u001f\u0010&\u001a\u0004\u0018\u00010\u00072\u0006\u0010#\u001a\u00020\u001c2\u0006\u0010$\u001a\u00020%H!\u00a2\u0006\u0002\b'J\u001b\u0010&\u001a\b\u0012\u0004\u0012\u00020\u00070\u00062\u0006\u0010\"\u001a\u00020\u001fH!\u00a2\u0006\u0002\b'J\u001c\u0010(\u001a\b\u0012\u0004\u0012\u00020)0\u00062\u0006\u0010\b\u001a\u00020\t2\u0006\u0010\f\u001a\u00020\rJ\u001c\u0010*\u001a\b\u0012\u0004\u0012\u00020\u00170\u00062\u0006\u0010\b\u001a\u00020\t2\u0006\u0010\f\u001a\u00020\rJ\u001c\u0010+\u001a\b\u0012\u0004\u0012\u00020,0\u00062\u0006\u0010\b\u001a\u00020\t2\u0006\u0010\f\u001a\u00020\rJ\r\u0010-\u001a\u00020\rH!\u00a2\u0006\u0002\b.J\u0015\u0010/\u001a\u00020\r2\u0006\u0010\u0015\u001a\u00020\u0007H!\u00a2\u0006\u0002\b0J\u000e\u0010/\u001a\u00020\r2\u0006\u0010\u0015\u001a\u00020\u0017J\u001b\u00101\u001a\u00020\u00122\f\u0010\u0015\u001a\b\u0012\u0004\u0012\u00020\u00070\u0019H!\u00a2\u0006\u0002\b2J\u0016\u00101\u001a\u00020\u00122\f\u0010\u0015\u001a\b\u0012\u0004\u0012\u00020\u00170\u0019H\u0007J\u0010\u00103\u001a\u00020\u00122\u0006\u00104\u001a\u00020\tH'J\u0014\u00103\u001a\u00020\u00122\f\u00105\u001a\b\u0012\u0004\u0012\u00020\t0\u0006J\u0010\u00106\u001a\u00020\u00122\u0006\u0010\u0015\u001a\u00020\u0007H\u0002J\u000e\u00106\u001a\u00020\u00122\u0006\u0010\u0015\u001a\u00020\u0017J\u001b\u00107\u001a\u00020\u00122\f\u0010\u0015\u001a\b\u0012\u0004\u0012\u00020\u00070\u0019H\u0001\u00a2\u0006\u0002\b8J\u0016\u00107\u001a\u00020\u00122\f\u0010\u0015\u001a\b\u0012\u0004\u0012\u00020\u00170\u0019H\u0007R\u000e\u0010\u0002\u001a\u00020\u0003X\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u00069"},
	d2 = {"Lcom/tencent/component/song/persistence/SongDao;",
        "", "_db", "Lcom/tencent/component/song/persistence/SongDatabase;",
        "(Lcom/tencent/component/song/persistence/SongDatabase;)V", "_searchByAlbumName", "",
        "Lcom/tencent/component/song/Song;", "name", "", "_searchByAlbumName$song_release", "_searchByName", "limit",
        "", "_searchByName$song_release", "_searchBySingerName", "_searchBySingerName$song_release", "clearAll", "",
        "clearAll$song_release", "delete", "value", "delete$song_release", "Lcom/tencent/component/song/SongInfo;",
        "deleteBulk", "", "deleteBulk$song_release", "insert", "", "insert$song_release", "insertBulk", "",
        "insertBulk$song_release", "query", "key", "id", "type", "Lcom/tencent/component/song/definition/SongType;",
        "query0", "query0$song_release", "searchAlbumByName", "Lornithopter/paradox/data/entity/AlbumInfo;",
        "searchByName", "searchBySingerName", "Lcom/tencent/component/song/definition/Singer;", "size",
        "size$song_release", "update", "update$song_release", "updateBulk", "updateBulk$song_release",
        "updateFilePathToNull", "raw", "raws", "upsert", "upsertBulk", "upsertBulk$song_release", "song_release"}
)
public abstract class SongDao {
	public abstract Song query0(long key);

	public final com.tencent.component.song.SongInfo queryInfo(long key) {
		Song song = this.query0(key);
		if (song == null) {
			return null;
		}
		return new com.tencent.component.song.SongInfo(song);
	}

	public abstract Song query(long id, SongType type);

	public abstract long[] allKeys();

	/**
	 * Every stored song, as handles.
	 */
	public final List<com.tencent.component.song.SongInfo> getAll() {
		long[] keys = allKeys();
		List<com.tencent.component.song.SongInfo> songs = new ArrayList<>(keys.length);
		for (long key : keys) {
			com.tencent.component.song.SongInfo song = queryInfo(key);
			if (song != null) {
				songs.add(song);
			}
		}
		return songs;
	}

	public abstract long[] insertBulkIds(Collection<Song> value);

	public abstract void update(Collection<Song> value);

	private void insertNew(Collection<Song> value) {
		long[] ids = insertBulkIds(value);
		int ignoredCount = 0;
		for (long id : ids) {
			if (id == -1L) {
				ignoredCount++;
			}
		}
		// Songs whose insert was ignored (id -1) already exist and are updated instead.
		ArrayList<Song> ignored = new ArrayList<>(ignoredCount);
		int index = 0;
		for (Song song : value) {
			if (ids[index] == -1L) {
				ignored.add(song);
			}
			index++;
		}
		update(ignored);
	}

	public final void insertBulk(Collection<com.tencent.component.song.SongInfo> value) {
		List<Song> songs = new ArrayList<>(value.size());
		for (com.tencent.component.song.SongInfo handle : value) {
			songs.add(handle.getSongInfo());
		}
		insertNew(songs);
	}

	public SongDao(SongDatabase _db) {
		this.db = _db;
	}

	private final SongDatabase db;
}
