/*
 * Module manager for locally stored songs. On creation it takes the song database from the
 * MusicContext and opens a private preferences file named "local". On destruction it disposes its
 * subscription container. The song list is read from the database lazily, once, on first access.
 */
package com.tencent.qqmusicrecognition.modular.playerlist;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.blackkey.common.frameworks.moduler.IManager;
import com.tencent.blackkey.common.frameworks.runtime.IModularContext;
import com.tencent.component.song.SongInfo;
import com.tencent.component.song.persistence.SongDatabase;
import com.tencent.qqmusicrecognition.modular.MusicContext;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.BehaviorSubject;

import kotlin.Lazy;
import kotlin.LazyKt;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LocalSongManager implements IManager {
    private final String TAG = "LocalSongManager";

    private SongDatabase db;
    private SharedPreferences sp;
    private final BehaviorSubject<List<SongInfo>> source = BehaviorSubject.create();
    private CompositeDisposable disposable;

    private MusicContext musicContext;

    /**
     * First access copies the DAO's getAll result into a CopyOnWriteArrayList. db is set only in
     * onCreate, so reading songs earlier fails.
     */
    public final Lazy<CopyOnWriteArrayList<SongInfo>> songs = LazyKt.lazy(() -> new CopyOnWriteArrayList<>(db.songDao().getAll()));

    @Override
    public void onCreate(IModularContext context) {
        // The cast needs the modular context to be a MusicContext; any other type throws
        // ClassCastException.
        musicContext = (MusicContext) context;
        db = musicContext.getSongDatabase();
        sp = musicContext.getApplicationContext().getSharedPreferences("local", Context.MODE_PRIVATE);
        disposable = new CompositeDisposable();
    }

    @Override
    public void onDestroy(IModularContext context) {
        disposable.dispose();
    }
}
