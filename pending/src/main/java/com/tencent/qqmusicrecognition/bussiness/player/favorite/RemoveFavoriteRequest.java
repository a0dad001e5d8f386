/*
 * Removes one song from the user's favourites through a CGI module call and turns the reply into a
 * Single<Boolean>. start() sends the request built from module(), method() and
 * buildRequestParams() only when the Single is subscribed, and each subscription sends it again.
 * The module item's body is parsed into a FavoriteResponseJson, which is tagged with the item
 * code. That object then goes through a check that reports and fails on any reply that is not a
 * success, and finally a mapping step that reports the success and emits the flag.
 */
package com.tencent.qqmusicrecognition.bussiness.player.favorite;

import com.tencent.blackkey.common.log.Logger;
import com.tencent.component.song.SongInfo;
import com.tencent.qqmusiccommon.cgi.request.JsonRequest;
import com.tencent.qqmusiccommon.cgi.request.MusicRequest;
import com.tencent.qqmusiccommon.cgi.response.ModuleResp;
import com.tencent.qqmusiccommon.cgi.response.listener.ModuleRespListener;
import com.tencent.qqmusiccommon.util.json.JsonUtil;
import com.tencent.qqmusicrecognition.cgi.BaseCgiRequest;
import com.tencent.qqmusicrecognition.report.favorite.stat.FavoriteReporter;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import k.e.b.m_2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RemoveFavoriteRequest extends BaseCgiRequest<Boolean> {
    /**
     * Passed unchanged to FavoriteReporter on both the failure path and the success path, together
     * with song.
     */
    public final int from;
    public final SongInfo song;

    /**
     * Neither argument is checked, so a null song would only fail once buildRequestParams reads
     * its id.
     */
    public RemoveFavoriteRequest(@NotNull SongInfo song, int from) {
        this.song = song;
        this.from = from;
    }

    @Override
    @NotNull
    public String module() {
        return "platform.favourServer.FavourAsset";
    }

    @Override
    @NotNull
    public String method() {
        return "delFavAssetV2";
    }

    @Override
    @NotNull
    public JsonRequest buildRequestParams() {
        // The id is sent as a string, so a numeric id of 12345 goes out as "12345", alongside the
        // song's mid and the fixed values shown.
        JsonRequest requestPolicy = new JsonRequest();
        requestPolicy.putString("favType", "favList");
        requestPolicy.putString("id", String.valueOf(this.song.getId()));
        requestPolicy.putString("mid", this.song.getMid());
        requestPolicy.putInt("type", 200);
        return requestPolicy;
    }

    @Override
    @NotNull
    public Single<Boolean> start() {
        Logger.info("BaseCgiRequest", "[init] ");
        Single<FavoriteResponseJson> single = Single.create(new SingleOnSubscribe<FavoriteResponseJson>() {
            @Override
            public void subscribe(@NotNull SingleEmitter<FavoriteResponseJson> emitter) {
                // module() and method() are called again when reading the reply, so the item is
                // looked up under the same keys the request was sent with.
                MusicRequest.createRequest(module(), method(), buildRequestParams()).build().request(new ModuleRespListener() {
                    @Override
                    public void onResult(@Nullable ModuleResp response) {
                        if (response == null) {
                            Logger.error("BaseCgiRequest", "[request] onSuccess, response is null");
                            emitter.onError(new BaseCgiRequest.CgiException(null, "response is null", null, 4, null));
                            return;
                        }
                        try {
                            ModuleResp.ModuleItem item = response.getItem(module(), method());
                            Integer code = null;
                            // Only a present item with a non-null body is parsed; a missing item
                            // or an empty body falls through to the generic module error below.
                            if ((item != null ? item.body : null) != null) {
                                int itemCode = item.code;
                                m_2 body = item.body;
                                FavoriteResponseJson json = JsonUtil.fromJson(body, FavoriteResponseJson.class);
                                if (json != null) {
                                    // The item code is copied into the parsed object because the
                                    // later doOnSuccess step sees only the JSON and branches on
                                    // this value.
                                    json.parentCode = itemCode;
                                }
                                if (json == null) {
                                    emitter.onError(new BaseCgiRequest.CgiException(Integer.valueOf(itemCode), "null json", null, 4, null));
                                    return;
                                }
                                // Code 0 and any other code except 1000 are both emitted as
                                // success here. A reply with code 1002 therefore reaches
                                // doOnSuccess, where isSuccess() decides whether it is really a
                                // failure.
                                if (itemCode == 0) {
                                    Logger.info("BaseCgiRequest", "[onSuccess] data " + body);
                                    emitter.onSuccess(json);
                                    return;
                                } else if (itemCode != 1000) {
                                    Logger.info("BaseCgiRequest", "[onSuccess] data " + body);
                                    emitter.onSuccess(json);
                                    return;
                                } else {
                                    emitter.onError(new BaseCgiRequest.CgiException(Integer.valueOf(itemCode), "openid_not_login", null, 4, null));
                                    return;
                                }
                            }
                            SingleEmitter<FavoriteResponseJson> target = emitter;
                            if (item != null) {
                                // When the item itself is missing, code stays null, so the error
                                // carries no code.
                                code = Integer.valueOf(item.code);
                            }
                            target.onError(new BaseCgiRequest.CgiException(code, "module item request error", null, 4, null));
                        } catch (Exception e) {
                            Logger.error("BaseCgiRequest", "[request] onSuccess, exception in parsing response ");
                            // This path uses the response's top-level code rather than the item
                            // code, and keeps the parsing exception as the cause.
                            emitter.onError(new BaseCgiRequest.CgiException(Integer.valueOf(response.code), "exception in parsing response", e));
                        }
                    }

                    @Override
                    public void onError(int errorCode) {
                        emitter.onError(new BaseCgiRequest.CgiException(Integer.valueOf(errorCode), "exception in request", null, 4, null));
                    }
                });
            }
        });
        // Throwing from this consumer turns the successful emission into an error, so the map
        // below runs only when isSuccess() returned true.
        Single<Boolean> result = single.doOnSuccess(new Consumer<FavoriteResponseJson>() {
            @Override
            public void accept(FavoriteResponseJson json) throws BaseCgiRequest.CgiException {
                int parentCode = json.parentCode;
                Logger.info("BaseCgiRequest", "[start] code " + parentCode + ", msg " + json.msg);
                if (json.isSuccess()) {
                    return;
                }
                // every failed removal is reported with type 4 before the request fails
                switch (parentCode) {
                    // Codes 1001 and 1002 get their own messages; any other failing code,
                    // including 0 when isSuccess() is false, takes the default message.
                    case 1001:
                        FavoriteReporter.report(4, from, song);
                        throw new BaseCgiRequest.CgiException(Integer.valueOf(parentCode), "当前appid未注册", null, 4, null);
                    case 1002:
                        FavoriteReporter.report(4, from, song);
                        throw new BaseCgiRequest.CgiException(Integer.valueOf(parentCode), "取消收藏失败（服务端网络原因写入存储失败）", null, 4, null);
                    default:
                        FavoriteReporter.report(4, from, song);
                        throw new BaseCgiRequest.CgiException(Integer.valueOf(parentCode), "取消收藏失败", null, 4, null);
                }
            }
        }).map(new Function<FavoriteResponseJson, Boolean>() {
            @Override
            public Boolean apply(@NotNull FavoriteResponseJson it) {
                // This is reached only after doOnSuccess passed, so it reports type 2 and emits
                // the isSuccess() result that has just been checked.
                FavoriteReporter.report(2, from, song);
                return it.isSuccess();
            }
        });
        return result;
    }
}
