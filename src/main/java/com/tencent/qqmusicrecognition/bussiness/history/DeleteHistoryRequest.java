/*
 * Sends a request to delete songs from the explore history and exposes the outcome as an RxJava
 * Single<Boolean>. start() builds a JSON body with the songs' ids joined by commas and sends it
 * through MusicRequest under the module and method names. The response callback picks out this
 * module's item, parses its data into DeleteHistoryResponseJson, and emits either that object or a
 * CgiException. The parsed response then passes DeleteHistorySuccessChecker, which raises an error
 * for a failed response, and DeleteHistorySuccessPredicate, which maps it to its success flag.
 * entry() and params() describe the same call as a module/method pair and a parameter map.
 */
package com.tencent.qqmusicrecognition.bussiness.history;

import com.tencent.blackkey.common.log.Logger;
import com.tencent.component.song.SongInfo;
import com.tencent.qqmusiccommon.cgi.request.JsonRequest;
import com.tencent.qqmusiccommon.cgi.request.MusicRequest;
import com.tencent.qqmusiccommon.cgi.response.ModuleResp;
import com.tencent.qqmusiccommon.cgi.response.listener.BaseModuleRespListener;
import com.tencent.qqmusiccommon.util.parser.JsonHelper;
import com.tencent.qqmusicrecognition.bussiness.history.response.DeleteHistoryResponseJson;
import com.tencent.qqmusicrecognition.cgi.BaseCgiRequest;
import com.tencent.qqmusicrecognition.cgi.CgiException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import io.reactivex.Single;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DeleteHistoryRequest extends BaseCgiRequest<Boolean> {
    @NotNull
    public static final String TAG = "DeleteHistoryRequest";
    public static final Companion Companion = new Companion();
    /**
     * Songs whose ids are sent; the constructor stores the list reference it is given.
     */
    public final List<SongInfo> songs;

    public static final class Companion {
        public Companion() {
        }
    }

    public DeleteHistoryRequest(@NotNull List<? extends SongInfo> songs) {
        super();
        this.songs = (List<SongInfo>) songs;
    }

    @Override
    @NotNull
    public Pair<String, String> entry() {
        return new Pair<>(module(), method());
    }

    @Override
    @NotNull
    public Map<String, Object> params() {
        // Uses the same key and id string as buildRequestParams, so both forms of the request
        // carry identical parameters.
        return MapsKt.mapOf(new Pair<>("song_ids", (Object) songIds()));
    }

    @NotNull
    public String module() {
        return "music.explore.exploreserver";
    }

    @NotNull
    public String method() {
        return "DelExploreHistory";
    }

    /** The song ids, comma-joined. */
    private String songIds() {
        Iterable iterable = this.songs;
        // Presizes the list with the song count, or 10 if the iterable is not a Collection.
        Collection collection = new ArrayList(CollectionsKt.collectionSizeOrDefault((Iterable<?>) iterable, 10));
        for (Object e : iterable) {
            collection.add(((SongInfo) e).id);
        }

        // Uses separator ',', no prefix or postfix, and limit -1, so no ids are truncated; ids 12,
        // 34 and 56 give "12,34,56".
        String songIds = CollectionsKt.joinToString(collection, ",", "", "", -1, "...", null);
        return songIds;
    }

    @NotNull
    public JsonRequest buildRequestParams() {
        String songIds = songIds();
        JsonRequest request = new JsonRequest();
        request.putString("song_ids", songIds);
        return request;
    }

    @NotNull
    public Single<Boolean> start() {
        Logger.i(TAG, "[start] ");
        Logger.i("BaseCgiRequest", "[init] ");
        // create runs the send on each subscription, so every subscriber issues its own request.
        Single<Boolean> single = Single.<DeleteHistoryResponseJson>create(emitter ->
                MusicRequest.send(MusicRequest.create(DeleteHistoryRequest.this.module(), DeleteHistoryRequest.this.method(),
                        DeleteHistoryRequest.this.buildRequestParams()).build(), new BaseModuleRespListener() {
                    @Override
                    public void onResponse(@Nullable ModuleResp response) {
                        // A null response is reported as error code -1.
                        if (response == null) {
                            Logger.e("BaseCgiRequest", "[request] onSuccess, response is null");
                            emitter.onError(new CgiException(-1, "response is null", null));
                            return;
                        }
                        try {
                            ModuleResp.ModuleItem item = response.getModule(DeleteHistoryRequest.this.module(),
                                    DeleteHistoryRequest.this.method());
                            // A missing item or missing data is an error, using the item's code
                            // when an item exists and -1 otherwise.
                            if (item != null && item.data != null) {
                                int code = item.code;
                                com.google.gson.JsonElement data = item.data;
                                DeleteHistoryResponseJson json = JsonHelper.fromJsonElement(data, DeleteHistoryResponseJson.class);
                                // parentCode records the module item's code on the parsed object
                                // before it is emitted.
                                if (json != null) {
                                    json.parentCode = code;
                                }
                                if (json == null) {
                                    emitter.onError(new CgiException(code, "null json", null));
                                    return;
                                }
                                // Codes other than 0 and 1000 are still emitted as success;
                                // whether they count as failure is left to isSuccess in
                                // DeleteHistorySuccessChecker.
                                if (code == 0) {
                                    Logger.i("BaseCgiRequest", "[onSuccess] data " + data);
                                    emitter.onSuccess(json);
                                } else if (code == 1000) {
                                    // Code 1000: the user is not logged in
                                    emitter.onError(new CgiException(code, "openid_not_login", null));
                                } else {
                                    Logger.i("BaseCgiRequest", "[onSuccess] data " + data);
                                    emitter.onSuccess(json);
                                }
                            } else {
                                emitter.onError(new CgiException(item != null ? item.code : -1,
                                        "module item request error", null));
                            }
                        } catch (Exception e) {
                            Logger.e("BaseCgiRequest", "[request] onSuccess, exception in parsing response ");
                            // Any exception while parsing is wrapped with the whole response's
                            // code, and the original exception is kept as the cause.
                            emitter.onError(new CgiException(response.code, "exception in parsing response", e));
                        }
                    }

                    @Override
                    public void onError(int code) {
                        // On a transport failure, the code given by the listener is passed on
                        // unchanged.
                        emitter.onError(new CgiException(code, "exception in request", null));
                    }
                }))
                .doOnSuccess(DeleteHistorySuccessChecker.INSTANCE)
                .map(DeleteHistorySuccessPredicate.INSTANCE);
        // Because the checker throws inside doOnSuccess, a response whose isSuccess is false ends
        // as a CgiException error, so the predicate's Boolean is only emitted for responses that
        // passed the check.
        return single;
    }
}
