/*
 * Lightweight handle to a song whose data lives in a shared Song record in SongCache. Handles with
 * the same key share one record. Constructing a handle counts it and caches a record if none
 * exists. Accessors read and write that record through getSongInfo. finalize uncounts the handle,
 * so the last handle to be collected releases the record. update swaps in a new record built from
 * a server entity and notes which aspects changed in a per-handle tag set, which callers read with
 * getChanges and clear with clearChanges.
 */
package com.tencent.component.song;

import com.tencent.blackkey.common.log.Logger;
import com.tencent.component.song.cache.SongRefCounter;
import com.tencent.component.song.cache.SongStore;
import com.tencent.component.song.definition.Singer;
import com.tencent.component.song.definition.SongFlags;
import com.tencent.component.song.definition.SongQuality;
import com.tencent.component.song.definition.SongType;
import com.tencent.component.song.error.SongInfoMissingException;
import com.tencent.component.song.remotesource.entity.SongFileGson;
import com.tencent.component.song.remotesource.entity.SongInfoGson;

import dordara.paradox.data.store.model.LocalFileInfo;

import java.io.Serializable;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public final class SongInfo implements Serializable {
    /**
     * Source of uniqueId, which tells handles apart even when they share a key and compare equal.
     */
    private static final AtomicLong idGenerator = new AtomicLong(0);
    /**
     * Holds change tags "file", "pay", "quality_switch", "song_switch" and "id". Its monitor also
     * serializes setFileInfo and update on this handle.
     */
    private final Set<String> changes = new HashSet();
    /**
     * Set only after the constructor has counted the handle, so finalize decrements the count only
     * for counted handles.
     */
    boolean legal = false;
    public long id;
    public SongType type;
    final long key;
    public final long uniqueId;

    /**
     * Local types use the song id itself as the key. Other types add the type value shifted left
     * 20 bits to the id shifted left 32 bits. Example: id 5 with a type value of 2 gives 2097152 +
     * 21474836480 = 21476933632.
     */
    public static long computeKey(long songId, SongType songType) {
        if (songType.isLocal()) {
            return songId;
        }
        return ((long) songType.getValue() << 20) + (songId << 32);
    }

    private SongInfo(long id, SongType type, Song song) {
        this.uniqueId = idGenerator.getAndIncrement();
        this.id = id;
        this.type = type;
        // A passed-in record supplies the key, so the handle binds to that record's slot. Without
        // a record, the key is computed from id and type.
        if (song != null) {
            this.key = song.key;
        } else {
            this.key = computeKey(id, type);
        }
        // Count this handle as a reference to the shared song info and make sure it is cached.
        SongCache cache = SongCache.getInstance();
        // The key must already be assigned here, because keyOf reads it to pick both the lock and
        // the cache slot.
        long cacheKey = SongCache.keyOf(this);
        synchronized (cache.lockFor(cacheKey)) {
            SongRefCounter<Long> refCounter = cache.refCounter;
            Long boxedKey = cacheKey;
            AtomicInteger count = (AtomicInteger) refCounter.counts.get(boxedKey);
            if (count == null) {
                count = new AtomicInteger(0);
                refCounter.counts.put(boxedKey, count);
            }
            count.incrementAndGet();
            // An existing cached record wins over the passed-in one. When there is no record, a
            // new Song built from the key, id and type is cached for later filling.
            if (song != null) {
                if (cache.songCache.get(cacheKey) == null) {
                    cache.songCache.put(cacheKey, song);
                }
            } else {
                SongStore<Long, Song> songCache = cache.songCache;
                if (!songCache.entries.containsKey(boxedKey)) {
                    cache.songCache.put(cacheKey, new Song(cacheKey, this.id, this.type));
                }
            }
        }
        this.legal = true;
    }

    public SongInfo(Song song) {
        this(song.songId, song.songType, song);
    }

    /**
     * Maps the entity with SongMapper.fromEntity. A null entity yields a null record, and reading
     * its songId then throws NullPointerException.
     */
    public SongInfo(SongInfoGson songEntity) {
        this(SongMapper.fromEntity(songEntity));
    }

    public SongInfo(long id, SongType type) {
        this(id, type, null);
    }

    public final long getKey() {
        return this.key;
    }

    /**
     * The garbage collector calls this once the handle is unreachable. The count is decremented
     * under the same key lock the constructor used. A missing count raises AssertionError, and a
     * handle never marked legal is only logged.
     */
    @Override
    protected final void finalize() throws Throwable {
        SongCache cache = SongCache.getInstance();
        long cacheKey = SongCache.keyOf(this);
        synchronized (cache.lockFor(cacheKey)) {
            if (this.legal) {
                SongRefCounter<Long> refCounter = cache.refCounter;
                Long boxedKey = cacheKey;
                AtomicInteger count = (AtomicInteger) refCounter.counts.get(boxedKey);
                if (count == null) {
                    throw new AssertionError("[decreaseQuote] quote cache miss songinfo:" + boxedKey.toString());
                }
                // The last handle is gone: let the cache drop the song info.
                if (count.decrementAndGet() == 0) {
                    refCounter.listener.onRelease(boxedKey);
                }
            } else {
                Logger.Companion.e("SongManager", "[decreaseQuote] shit not legal for id=%d, type=%d",
                        Long.valueOf(this.id), this.type);
            }
        }
        super.finalize();
    }

    @Override
    public final String toString() {
        Locale locale = Locale.getDefault();
        // Reads the name from the cached record, so this throws SongInfoMissingException once the
        // record has been released.
        return String.format(locale, "{key=%d,id=%d,type=%s,name=%s}", Long.valueOf(this.key), Long.valueOf(this.id), this.type, getSongInfo().name);
    }

    @Override
    public final boolean equals(Object o) {
        // Equality uses the key alone, so two handles to the same song are equal whatever their
        // uniqueId.
        if (o instanceof SongInfo) {
            SongInfo songHandle = (SongInfo) o;
            if (this.key == songHandle.key) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Keeps the low 32 bits of the key. For a computed non-local key, those bits come only
        // from the shifted type value, so handles of one type with different ids share a hash
        // code; equals still tells them apart.
        return (int) this.key;
    }

    /**
     * Every accessor and setter below goes through here, so each one reads or mutates the single
     * record shared by all handles with this key. When the record is gone, this throws instead of
     * returning null.
     */
    public final Song getSongInfo() {
        Song song = SongCache.getInstance().songCache.get(SongCache.keyOf(this));
        if (song == null) {
            throw new SongInfoMissingException(String.format("[basic] get basic null = {id=%d, type=%s, key=%d, thread=%d, legal=%b} ", Long.valueOf(this.id), this.type, Long.valueOf(this.key), Long.valueOf(Thread.currentThread().getId()), Boolean.valueOf(this.legal)));
        }
        return song;
    }

    public final long id() {
        return this.id;
    }

    public final SongType getType() {
        return this.type;
    }

    public final String name() {
        return getSongInfo().name;
    }

    /**
     * Changes the shared record, so every handle with this key sees the new name. Returns this for
     * chaining.
     */
    public final SongInfo setName(String name) {
        getSongInfo().name = name;
        return this;
    }

    public final String getAlbumName() {
        return getSongInfo().albumName;
    }

    public final String getSingerName() {
        return getSongInfo().defaultSinger().name;
    }

    public final long getSingerId() {
        return getSongInfo().defaultSinger().id;
    }

    public final String getSingerMid() {
        return getSongInfo().defaultSinger().mid;
    }

    public final long getAlbumId() {
        long albumId = getSongInfo().albumId;
        // An album id of 8623 is reported as 0. SongMapper likewise ignores albums with that id.
        if (albumId == 8623) {
            return 0L;
        }
        return albumId;
    }

    public final String getAlbumMid() {
        return getSongInfo().albumMid;
    }

    public final String getMid() {
        return getSongInfo().mid;
    }

    public final LocalFileInfo getFileInfo() {
        return getSongInfo().filePath;
    }

    public final List<Singer> getSingers() {
        return getSongInfo().getSingers();
    }

    public final void setFileInfo(LocalFileInfo localFileInfo) {
        // The write and the "file" tag are made together under the changes lock.
        synchronized (this.changes) {
            getSongInfo().filePath = localFileInfo;
            this.changes.add("file");
        }
    }

    public final String getFilePath() {
        LocalFileInfo localFileInfo = getSongInfo().filePath;
        if (localFileInfo == null) {
            // No file info gives an empty string, never null.
            return "";
        }
        return localFileInfo.path;
    }

    public final long duration() {
        return getSongInfo().duration;
    }

    public final boolean pay() {
        return getSongInfo().pay();
    }

    public final boolean isMsgDownload() {
        // True only when the field is exactly 1; any other value counts as false.
        return getSongInfo().msgDownload == 1;
    }

    public final boolean isPayDownload() {
        return getSongInfo().payDownload == 1;
    }

    public final int getPayTrackPrice() {
        return getSongInfo().payTrackPrice;
    }

    public final int getPayAlbumPrice() {
        return getSongInfo().payAlbumPrice;
    }

    public final void setLastModifiedTag(String lastModifiedTag) {
        getSongInfo().lastModifiedTag = lastModifiedTag;
    }

    public final String getTrace() {
        // Returns the trace only for types whose getFormal() is false, and null otherwise.
        if (!this.type.getFormal()) {
            return getSongInfo().trace;
        }
        return null;
    }

    /**
     * The song's switch flags, for the SongFlags tests.
     */
    public final int getFlags() {
        return SongFlags.fromSwitch(getSongInfo().songSwitch);
    }

    public final int getAlert() {
        return getSongInfo().alert;
    }

    public final String getMediaMid() {
        return getSongInfo().mediaMid;
    }

    public final SongFileGson getFile() {
        return getSongInfo().getFile();
    }

    public final int getTryPlayStartTime() {
        return getSongInfo().tryPlayStartTime;
    }

    public final int getTryPlayEndTime() {
        return getSongInfo().tryPlayEndTime;
    }

    public final void update(SongInfoGson songEntity) {
        // A null entity leaves the handle and its record untouched.
        if (songEntity == null) {
            return;
        }
        synchronized (this.changes) {
            Song song = getSongInfo();
            // The mapped entity carries no local file state, so the file info and the state are
            // copied over from the current record.
            int localFileState = song.localFileState;
            LocalFileInfo fileInfo = song.filePath;
            Song song2 = SongMapper.fill(new Song(song.key, songEntity.id, SongType.of(songEntity.type)), songEntity);
            song2.filePath = fileInfo;
            song2.localFileState = localFileState;
            song2.key = this.key;
            // Only id and type change here. The key stays the same, so the handle keeps reading
            // the same cache slot even if the new id and type would compute another key.
            this.id = songEntity.id;
            this.type = SongType.of(songEntity.type);
            // These comparisons must run before the put below. getFile, getAlert and getSongInfo
            // still read the old record, so each check differs from song2 only when the entity
            // changed that aspect.
            if (SongQuality.resolve(getFile(), getAlert()) != SongQuality.resolve(song2.getFile(), song2.alert)) {
                this.changes.add("quality_switch");
            }
            if (getSongInfo().pay() != song2.pay()) {
                this.changes.add("pay");
            }
            if (SongFlags.switchOf(getAlert()) != SongFlags.switchOf(song2.alert)) {
                this.changes.add("song_switch");
            }
            SongCache cache = SongCache.getInstance();
            long cacheKey = this.key;
            // The locks nest in a fixed order: changes first, then the key lock. The put replaces
            // the record for every handle sharing this key.
            synchronized (cache.lockFor(cacheKey)) {
                cache.songCache.put(cacheKey, song2);
            }
            // "id" is added on every update, whether or not the id actually changed.
            this.changes.add("id");
        }
    }

    public final Set<String> getChanges() {
        synchronized (this.changes) {
            // Returns a copy, so callers can iterate it without holding the lock.
            return new HashSet<>(this.changes);
        }
    }

    public final void clearChanges(Set<String> set) {
        synchronized (this.changes) {
            // Removes only the given tags. Passing in a snapshot from getChanges therefore keeps
            // any tags added after that snapshot was taken.
            this.changes.removeAll(set);
        }
    }
}
