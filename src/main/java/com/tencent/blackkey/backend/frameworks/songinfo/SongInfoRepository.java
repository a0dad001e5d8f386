/*
 * Keeps song records in step across an in-memory cache, a database reached through the module
 * config, and a remote query service. Single-song lookups try cache, then database, then network,
 * and each stage fails with a SongNotFoundException tagged by Source so the next stage can take
 * over. save writes a batch, fills in local file info and publishes which change keys touched
 * which songs. A debounced signal drains queued songs into syncLogic, which refetches formal songs
 * remotely, then updates and saves the matches. onCreate must run first, since config and
 * eventDispatcher are set only there.
 */
package com.tencent.blackkey.backend.frameworks.songinfo;

import com.tencent.blackkey.backend.frameworks.songinfo.event.SongInfoEventDispatcher;
import com.tencent.blackkey.backend.frameworks.songinfo.event.SongInfoKeyEvent;
import com.tencent.blackkey.common.log.Logger;
import com.tencent.blackkey.common.frameworks.moduler.Export;
import com.tencent.blackkey.common.frameworks.runtime.IModularContext;
import com.tencent.component.song.Song;
import com.tencent.component.song.SongCache;
import com.tencent.component.song.SongInfo;
import com.tencent.component.song.SongId;
import com.tencent.component.song.SongMapper;
import com.tencent.component.song.definition.SongType;
import com.tencent.component.song.remotesource.entity.SongInfoGson;

import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import dordara.paradox.data.store.model.LocalFileInfo;

@Export(config = com.tencent.blackkey.backend.frameworks.songinfo.SongInfoRepoConfig.class)
public final class SongInfoRepository implements com.tencent.blackkey.common.frameworks.moduler.IManager {
    private com.tencent.blackkey.common.frameworks.runtime.IModularContext context;
    /**
     * Set only in onCreate; save, the database lookups, the sync flow and every network query read
     * it, so none of them may run before onCreate.
     */
    private com.tencent.blackkey.backend.frameworks.songinfo.SongInfoRepoConfig config;
    /**
     * Holds the reset and debounced-sync subscriptions made in onCreate so onDestroy can end both
     * together.
     */
    private final io.reactivex.disposables.CompositeDisposable disposable = new CompositeDisposable();
    /**
     * Null until onCreate; save pushes a SongInfoKeyEvent into its subject after each write that
     * had changes.
     */
    public com.tencent.blackkey.backend.frameworks.songinfo.event.SongInfoEventDispatcher eventDispatcher;
    /**
     * Keys whose songs got a remote match in syncLogic; emptied whenever the config's reset signal
     * fires.
     */
    private final java.util.HashSet<java.lang.Long> syncSet = new HashSet<>();
    /**
     * Each emission requests a sync; emissions less than one second apart merge into one run.
     */
    private final io.reactivex.subjects.PublishSubject<kotlin.Unit> syncSignal;
    /**
     * Songs queued for the next debounced sync run; because it is a set, handles that are equal
     * collapse into one entry.
     */
    private final java.util.HashSet<com.tencent.component.song.SongInfo> syncWaiting = new HashSet<>();
    /**
     * Keys of songs whose remote sync query is in flight, added on subscribe and removed when the
     * query ends.
     */
    private final java.util.HashSet<java.lang.Long> syncingSet = new HashSet<>();
    public static final com.tencent.blackkey.backend.frameworks.songinfo.SongInfoRepository.Companion Companion;
    public static java.lang.String TAG;
    
    public SongInfoRepository() {
        super();
        syncSignal = PublishSubject.create();
    }
    
    @java.lang.Override()
    public void onCreate(com.tencent.blackkey.common.frameworks.runtime.IModularContext context) {
        this.context = context;
        this.config = context.getConfig(SongInfoRepoConfig.class);
        eventDispatcher = new SongInfoEventDispatcher();
        disposable.add(config.syncResetSignal()
                .subscribe(ignored -> syncSet.clear()));
        // The debounce waits for one quiet second after the last signal, then the queue is copied
        // and cleared on an io thread, so songs queued during a sync wait for the next run.
        // Example: signals at 0 ms, 400 ms and 900 ms start one run at about 1900 ms. With
        // delayErrors false, an inner failure ends the whole stream and reaches LogErrorConsumer.
        disposable.add(syncSignal.debounce(1000L, TimeUnit.MILLISECONDS)
                .observeOn(Schedulers.io())
                .flatMapSingle(unit -> {
                    List<SongInfo> waiting = new ArrayList<>(syncWaiting);
                    syncWaiting.clear();
                    // An empty queue yields an empty list, so a signal with nothing queued does no
                    // network work.
                    if (!waiting.isEmpty()) {
                        return syncLogic(waiting);
                    }
                    return Single.just(Collections.<SongInfo>emptyList());
                }, false)
                .subscribe(IgnoreConsumer.INSTANCE, LogErrorConsumer.INSTANCE));
        // 监听器创建后未被注册
        new SongMapper.SongCacheListener() {
            @java.lang.Override()
            public final void onSongCached(long key) {
                syncSet.add(key);
            }
        };
    }
    
    @java.lang.Override()
    public void onDestroy(com.tencent.blackkey.common.frameworks.runtime.IModularContext context) {
        // Ends the reset and sync subscriptions; songs still in syncWaiting are left as they are.
        disposable.dispose();
    }
    
    /**
     * 保存歌曲信息, 列表为空, 什么都不会发生
     */
    public final io.reactivex.Single<java.util.List<com.tencent.component.song.SongInfo>> save(
    java.util.List<? extends com.tencent.component.song.SongInfo> list, boolean overrideFileInfo) {
        Logger.Companion.i(TAG, "[save] size=" + list.size());
        // Nothing runs until subscription; the body then runs on an io thread.
        return Single.fromCallable(() -> {
            HashMap<String, Set<SongInfo>> songsByKey = new HashMap<>();
            HashMap<SongInfo, Set<String>> snapShots = new HashMap<>();
            for (SongInfo song : list) {
                // The change set is captured before the insert, so afterwards only these captured
                // keys are cleared and reported in the event. Example: A changed {title, album}
                // and B changed {title} give songsByKey {title: {A, B}, album: {A}}.
                Set<String> snapShot = song.getChanges();
                snapShots.put(song, snapShot);
                for (String key : snapShot) {
                    Set<SongInfo> songs = songsByKey.get(key);
                    if (songs == null) {
                        songs = new HashSet<>();
                        songsByKey.put(key, songs);
                    }
                    songs.add(song);
                }
            }
            // Local file info is copied from the local song with the same key when the incoming
            // handle has none, or always when overrideFileInfo is true.
            Map<Long, SongInfo> localSongs = config.localSongMap();
            for (SongInfo song : list) {
                SongInfo localSong = localSongs.get(song.getKey());
                LocalFileInfo info;
                if (localSong != null) {
                    info = localSong.getFileInfo();
                } else {
                    info = null;
                }
                // Example: with overrideFileInfo false, a song that already has file info keeps
                // it, while one without takes the local copy's; with true, the local copy's info
                // always wins. A missing local song or null local info leaves the song untouched.
                if (info != null && (overrideFileInfo || song.getFileInfo() == null)) {
                    song.setFileInfo(info);
                }
            }
            // Every song in the list is written, whether or not it had changes.
            config.database().songDao().insertBulk((List<SongInfo>) list);
            for (Map.Entry<SongInfo, Set<String>> entry : snapShots.entrySet()) {
                entry.getKey().clearChanges(entry.getValue());
            }
            // No event is sent when no song had pending changes, such as for an empty list.
            if (!songsByKey.isEmpty()) {
                eventDispatcher.subject.onNext(new SongInfoKeyEvent(songsByKey));
            }
            return (List<SongInfo>) list;
        }).subscribeOn(Schedulers.io());
    }
    
    /**
     * 尝试从缓存和数据库加载歌曲
     */
    public final io.reactivex.Single<com.tencent.component.song.SongInfo> loadByKey(long key) {
        // Cache first, then the database by the same key; if both miss, the error names Source.DB
        // since that was the last place tried.
        return Single.fromCallable(() -> {
            SongInfo song = SongCache.getInstance().getSongByKey(key);
            if (song == null) {
                song = config.database().songDao().queryInfo(key);
            }
            if (song == null) {
                throw new SongNotFoundException(key, Source.DB, null);
            }
            return song;
        });
    }
    
    /**
     * 尝试从缓存和数据库加载歌曲列表
     */
    private io.reactivex.Single<java.util.List<com.tencent.component.song.SongInfo>> songsByKeys(java.util.List<java.lang.Long> keys) {
        // All or nothing: one key missing from both cache and database fails the whole list, and
        // results keep the order of keys. An empty key list gives an empty list.
        return Single.fromCallable(() -> {
            List<SongInfo> songs = new ArrayList<>(keys.size());
            for (Long key : keys) {
                long keyValue = key;
                SongInfo song = SongCache.getInstance().getSongByKey(keyValue);
                if (song == null) {
                    song = config.database().songDao().queryInfo(keyValue);
                }
                if (song == null) {
                    throw new SongNotFoundException(keyValue, Source.DB, null);
                }
                songs.add(song);
            }
            return songs;
        });
    }
    
    /**
     * 尝试从缓存和数据库加载歌曲，如果本地未发现，网络获取
     *
     * @param songIds           待返回的 SongId
     * @param findFirstLocal    如果为 `true`，本地未发现时从网络获取, 如果为 `false`, 只从本地查找
     */
    public final io.reactivex.Single<java.util.List<com.tencent.component.song.SongInfo>> songs(
    java.util.List<com.tencent.component.song.SongId> songIds, boolean findFirstLocal) {
        if (findFirstLocal) {
            List<Long> keys = new ArrayList<>(songIds.size());
            for (SongId songId : songIds) {
                keys.add(songId.key);
            }
            // Any local failure, including a single missing key, discards all local results and
            // refetches every id from the network.
            return songsByKeys(keys).subscribeOn(Schedulers.io()).onErrorResumeNext(error -> {
                // Keyed by id in input order, so an id repeated with different types keeps only
                // the last type; searchNet drops non-formal types, so the result can be shorter
                // than songIds.
                Map<Long, SongType> pairs = new LinkedHashMap<>();
                for (SongId songId : songIds) {
                    pairs.put(songId.id, songId.type);
                }
                return searchNet(pairs).map(GsonsToSongsMapper.INSTANCE);
            });
        }
        List<Long> keys = new ArrayList<>(songIds.size());
        for (SongId songId : songIds) {
            keys.add(songId.key);
        }
        // Local only: a key missing from both cache and database ends in SongNotFoundException.
        return songsByKeys(keys).subscribeOn(Schedulers.io());
    }
    
    /**
     * 尝试从缓存, 数据库和网络获取歌曲
     */
    public final io.reactivex.Single<com.tencent.component.song.SongInfo> loadSong(long id,
    com.tencent.component.song.definition.SongType type) {
        // Each stage runs only when the one before it fails; the database read moves to an io
        // thread, while the cache check runs on the subscribing thread.
        return fromCache(id, type).onErrorResumeNext(error ->
                fromDB(id, type)
                        .subscribeOn(Schedulers.io())
                        .onErrorResumeNext(dbError -> fromNet(id, type)));
    }
    
    /**
     * 尝试从数据库加载歌曲
     */
    private io.reactivex.Single<com.tencent.component.song.SongInfo> fromDB(long id, com.tencent.component.song.definition.SongType type) {
        return Single.fromCallable(() -> {
            // Looks up by id and type, not by key, and wraps the stored Song in a new SongInfo.
            Song song = config.database().songDao().query(id, type);
            SongInfo songHandle;
            if (song == null) {
                songHandle = null;
            } else {
                songHandle = new SongInfo(song);
            }
            if (songHandle == null) {
                throw new SongNotFoundException(id, type, Source.DB, null);
            }
            return songHandle;
        });
    }
    
    /**
     * 尝试从网络加载歌曲
     */
    public final io.reactivex.Single<com.tencent.component.song.SongInfo> fromNet(long id, com.tencent.component.song.definition.SongType type) {
        // Errors arrive already as SongNotFoundException with Source.REMOTE, since gsonFromNet
        // replaces every failure with one.
        return gsonFromNet(id, type).map(GsonToSongMapper.INSTANCE);
    }
    
    /**
     * 尝试从缓存加载歌曲
     */
    private static io.reactivex.Single<com.tencent.component.song.SongInfo> fromCache(long id, com.tencent.component.song.definition.SongType type) {
        return Single.fromCallable(() -> {
            // Unlike loadByKey, this looks up by id and type rather than by key.
            SongInfo song = SongCache.getInstance().getSong(id, type);
            if (song == null) {
                throw new SongNotFoundException(id, type, Source.CACHE, null);
            }
            return song;
        });
    }
    
    /**
     * Refetches the given songs remotely, updates each handle that has a match, and saves only the
     * matched ones without overriding their file info; the result is the saved list.
     */
    public final io.reactivex.Single<java.util.List<com.tencent.component.song.SongInfo>> syncLogic(java.util.List<? extends com.tencent.component.song.SongInfo> list) {
        Logger.Companion.i(TAG, "[syncLogic] size=" + list.size());
        // Keys of the whole input batch are added to syncingSet when the query is subscribed and
        // removed when it ends.
        return fromNetList(list).doOnSubscribe(ignored -> {
            for (SongInfo song : list) {
                syncingSet.add(song.getKey());
            }
        }).flatMap(gsons -> {
            Logger.Companion.i(TAG, "[syncLogic] gson size=" + gsons.size());
            List<SongInfo> found = new ArrayList<>();
            for (SongInfo song : list) {
                SongInfoGson match = null;
                for (SongInfoGson gson : gsons) {
                    // A match needs both the id and the numeric type value to agree, and the first
                    // match wins. Each song scans the whole response, so work grows with songs
                    // times results.
                    if (gson.id == song.id() && gson.type == song.getType().getValue()) {
                        match = gson;
                        break;
                    }
                }
                if (match != null) {
                    syncSet.add(song.getKey());
                }
                // update is called for every song, with null when nothing matched.
                song.update(match);
                if (match != null) {
                    found.add(song);
                }
            }
            // Example: three songs, two of them formal, with one found remotely: found holds one
            // song, and only that song is saved and added to syncSet.
            return save(found, false);
        }).doFinally(() -> {
            // doFinally also runs on error or disposal, so keys never stay in syncingSet after the
            // query ends.
            for (SongInfo song : list) {
                syncingSet.remove(song.getKey());
            }
        });
    }
    
    /**
     * Only songs whose type is formal are queried, in input order; if none are formal, the config
     * is not called and an empty list is returned.
     */
    private final io.reactivex.Single<java.util.List<com.tencent.component.song.remotesource.entity.SongInfoGson>> fromNetList(java.util.List<? extends com.tencent.component.song.SongInfo> list) {
        List<SongInfo> formal = new ArrayList<>();
        for (SongInfo song : list) {
            if (song.getType().getFormal()) {
                formal.add(song);
            }
        }
        Logger.Companion.i(TAG, "[fromNet] formal=" + formal.size() + ", all=" + list.size());
        if (formal.isEmpty()) {
            return Single.just(new ArrayList<>());
        }
        List<SongQuery> queries = new ArrayList<>(formal.size());
        for (SongInfo song : formal) {
            queries.add(new SongQuery(song.id(), song.getType()));
        }
        return config.querySong(queries);
    }
    
    public final io.reactivex.Single<java.util.List<com.tencent.component.song.remotesource.entity.SongInfoGson>> searchNet(java.util.Map<java.lang.Long, ? extends com.tencent.component.song.definition.SongType> pairs) {
        // Keeps the caller's iteration order while dropping non-formal types, mirroring
        // fromNetList for bare id and type pairs.
        Map<Long, SongType> formal = new LinkedHashMap<>();
        for (Map.Entry<Long, ? extends SongType> entry : pairs.entrySet()) {
            if (entry.getValue().getFormal()) {
                formal.put(entry.getKey(), entry.getValue());
            }
        }
        Logger.Companion.i(TAG, "[fromNet] formal=" + formal.size() + ", all=" + pairs.size());
        if (formal.isEmpty()) {
            return Single.just(new ArrayList<>());
        }
        List<SongQuery> queries = new ArrayList<>(formal.size());
        for (Map.Entry<Long, SongType> entry : formal.entrySet()) {
            queries.add(new SongQuery(entry.getKey(), entry.getValue()));
        }
        return config.querySong(queries);
    }
    
    public final io.reactivex.Single<com.tencent.component.song.remotesource.entity.SongInfoGson> gsonFromNet(long id,
    com.tencent.component.song.definition.SongType type) {
        // Non-formal types never reach the network and fail at once.
        if (type.getFormal()) {
            return config.querySong(Collections.singletonList(new SongQuery(id, type)))
                    .map(list -> {
                        // Only the first result is used; an empty response counts as not found.
                        SongInfoGson gson = list.isEmpty() ? null : list.get(0);
                        if (gson == null) {
                            throw new SongNotFoundException(id, type, Source.REMOTE, null);
                        }
                        return gson;
                    })
                    .onErrorResumeNext(error -> {
                        return Single.<SongInfoGson>error(new SongNotFoundException(id, type, Source.REMOTE, null));
                    });
        }
        return Single.error(new SongNotFoundException(id, type, Source.REMOTE, null));
    }
    
    static {
        // TAG is used by every log line here and by LogErrorConsumer.
        TAG = "SongInfoRepository";
        Companion = new Companion();
    }
    
    /**
     * Thrown inside the callables and map functions and delivered as the stream's error; the
     * message names either id and type or key, together with the Source.
     */
    public static final class SongNotFoundException extends java.lang.RuntimeException {
        
        public SongNotFoundException(java.lang.String msg, java.lang.Throwable cause) {
            super(msg, cause);
        }
        
        public SongNotFoundException(long id, com.tencent.component.song.definition.SongType type, Source source, java.lang.Throwable cause) {
            this("song not found for id=" + id + ", type=" + type + ", source=" + source, cause);
        }
        
        public SongNotFoundException(long key, Source source, java.lang.Throwable cause) {
            this("song not found for key=" + key + ", source=" + source, cause);
        }
    }
    
    public static final class Companion {
        
        private Companion() {
            super();
        }
    }
    
    /**
     * Names the lookup stage that missed, so a message shows whether the cache, the database or
     * the network failed.
     */
    public enum Source {
        CACHE,
        DB,
        REMOTE;
        
        Source() {
        }
    }
}
