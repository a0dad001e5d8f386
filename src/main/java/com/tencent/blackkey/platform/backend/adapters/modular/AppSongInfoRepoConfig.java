/*
 * Links the song info repository to the app through four things: a reset signal from login
 * changes, the local songs keyed for lookup, the song database from AppContext, and the server
 * query for song details. querySong puts each query as an id and type pair into one songs array
 * and sends it to the SongCatalogue QuerySongs module. The typed callback then completes the
 * Single. SongListGson is the data type that callback is given.
 */
package com.tencent.blackkey.platform.backend.adapters.modular;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.tencent.blackkey.backend.frameworks.local.LocalSongManager;
import com.tencent.blackkey.backend.frameworks.login.LoginManager;
import com.tencent.blackkey.backend.frameworks.login.LoginState;
import com.tencent.blackkey.backend.frameworks.songinfo.SongInfoRepoConfig;
import com.tencent.blackkey.backend.frameworks.songinfo.SongQuery;
import com.tencent.blackkey.common.frameworks.moduler.Implementation;
import com.tencent.blackkey.platform.AppContext;
import com.tencent.component.song.SongInfo;
import com.tencent.component.song.persistence.SongDatabase;
import com.tencent.component.song.remotesource.entity.SongInfoGson;
import com.tencent.qqmusiccommon.cgi.request.JsonRequest;
import com.tencent.qqmusiccommon.cgi.request.MusicRequest;
import com.tencent.qqmusiccommon.cgi.response.listener.TypedModuleCallback;
import com.tencent.qqmusicrecognition.cgi.CgiException;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

@Implementation
public final class AppSongInfoRepoConfig implements SongInfoRepoConfig {
    /**
     * Used both for the request and for the error message, e.g. "songinfo.SongCatalogue.QuerySongs
     * failed".
     */
    static final String MODULE = "songinfo.SongCatalogue";
    static final String METHOD = "QuerySongs";

    /** A user change (sign-in or sign-out) may change what the server says of a song. */
    @Override
    public final Observable<Unit> syncResetSignal() {
        // Every login state other than REFRESH becomes one Unit, with no check that it differs
        // from the previous state.
        return AppContext.Companion.get().getManager(LoginManager.class).loginStatus
                .filter(state -> state != LoginState.REFRESH)
                .map(state -> Unit.INSTANCE);
    }

    /** The local songs by key, as the local song manager keeps them. */
    @Override
    public final Map<Long, SongInfo> localSongMap() {
        List<SongInfo> songs = AppContext.Companion.get().getManager(LocalSongManager.class).songs();
        // Sized to the song count; if two songs share a key, the one listed last stays.
        Map<Long, SongInfo> map = new HashMap<>(songs.size());
        for (SongInfo song : songs) {
            map.put(song.getKey(), song);
        }
        return map;
    }

    @Override
    public final SongDatabase database() {
        return AppContext.Companion.get().getSongDatabase();
    }

    /**
     * Asks the server for the songs by id and type; the answer lists the songs it knows, so it may
     * be shorter than the queries. A failed request or module ends in a CgiException.
     */
    @Override
    public final Single<List<SongInfoGson>> querySong(List<SongQuery> queries) {
        // One object per query, in query order: id 5 with type value 2 becomes {"id":5,"type":2}.
        // An empty list sends an empty songs array.
        JsonArray songs = new JsonArray();
        for (SongQuery query : queries) {
            JsonObject song = new JsonObject();
            song.addProperty("id", query.id);
            song.addProperty("type", query.type.getValue());
            songs.add(song);
        }
        JsonRequest param = new JsonRequest().putElement("songs", songs);
        // The request is sent on subscription, once per subscriber, and all of them reuse the same
        // param built above.
        return Single.create(emitter -> MusicRequest.sendWith(MusicRequest.create(MODULE, METHOD, param).build(),
                new TypedModuleCallback<SongListGson>(SongListGson.class) {
                    @Override
                    protected void onSuccess(SongListGson data) {
                        // An answer without a songs field gives an empty list, not null.
                        emitter.onSuccess(data.songs != null ? data.songs : new ArrayList<>());
                    }

                    @Override
                    protected void onError(int error) {
                        // The error int from the callback becomes the CgiException's code.
                        emitter.onError(new CgiException(error, MODULE + "." + METHOD + " failed", null));
                    }
                }));
    }

    /**
     * Only the songs list is read from the module's answer.
     */
    static final class SongListGson {
        @SerializedName("songs")
        List<SongInfoGson> songs;
    }
}
