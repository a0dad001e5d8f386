/*
 * Adds one song, identified by its numeric id and its mid, to the user's favorites on the server
 * and reports the outcome as a Boolean. buildRequestParams, module and method describe the call
 * that RequestOnSubscribe sends. start wraps that call in a Single, checks the parsed response's
 * parentCode, reports the result through IReport, and maps the response to a Boolean. A response
 * that fails isSuccess becomes a CgiException error, unless its code is 1005, which passes through
 * to the mapping step.
 */
package com.tencent.qqmusicrecognition.bussiness.favorite;

import com.tencent.blackkey.common.log.Logger;
import com.tencent.component.song.SongInfo;
import com.tencent.qqmusiccommon.cgi.request.JsonRequest;
import com.tencent.qqmusicrecognition.bussiness.report.FavoriteReport;
import com.tencent.qqmusicrecognition.bussiness.report.IReport;
import com.tencent.qqmusicrecognition.cgi.CgiException;
import com.tencent.qqmusicrecognition.cgi.RxBaseCgiRequest;

import io.reactivex.Single;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public final class AddFavoriteRequest extends RxBaseCgiRequest<Boolean> {
    /**
     * Companion holds no state; its byte constructor only forwards to the private one.
     */
    public static final Companion companion = new Companion((byte) 0);
    private final int from;
    private final long songId;
    private String songMid = "";

    /**
     * These static accessors let the anonymous classes in start read the outer request's fields.
     */
    public static final int getFrom(AddFavoriteRequest addFavoriteRequest) {
        return addFavoriteRequest.from;
    }

    public static final String getSongMid(AddFavoriteRequest addFavoriteRequest) {
        return addFavoriteRequest.songMid;
    }

    public AddFavoriteRequest(long id, String mid, int from) {
        this.songId = id;
        this.songMid = mid;
        this.from = from;
    }

    public AddFavoriteRequest(SongInfo song, int from) {
        // The song must be non-null; its id and getMid() become the request's identifiers.
        this(song.id, song.getMid(), from);
    }

    @Override
    public final JsonRequest buildRequestParams() {
        JsonRequest jsonRequest = new JsonRequest();
        jsonRequest.putString("favType", "favList");
        // The id is sent as a decimal string, so songId 12345 becomes "12345", while type is sent
        // as the int 200.
        jsonRequest.putString("id", String.valueOf(this.songId));
        jsonRequest.putString("mid", this.songMid);
        jsonRequest.putInt("type", 200);
        return jsonRequest;
    }

    @Override
    public final String module() {
        return "platform.favourServer.FavourAsset";
    }

    @Override
    public final String method() {
        return "putFavAsset";
    }

    public final Single<Boolean> start() {
        Logger.Companion.i("BaseCgiRequest", "[init] ");
        // Nothing is sent until subscription, and Single.create runs the RequestOnSubscribe again
        // for each subscriber, so each subscriber triggers its own network call.
        Single<FavoriteResponseJson> single = Single.create(new RequestOnSubscribe<FavoriteResponseJson>(this));
        Consumer<FavoriteResponseJson> checkResult = new Consumer<FavoriteResponseJson>() {
            @Override
            public final void accept(FavoriteResponseJson parsedJson) throws Exception {
                // parentCode is the module code copied in by RequestOnSubscribe, not a field
                // parsed from the response JSON.
                int code = parsedJson.parentCode;
                Logger.Companion.i("AddFavoriteRequest", "[start] code " + code + ", msg " + parsedJson.msg);
                if (!parsedJson.isSuccess()) {
                    // The report is built with 3 before branching so every thrown error reports
                    // the same values; for code 1005 it is built but never sent.
                    FavoriteReport favoriteReport = new FavoriteReport(3, AddFavoriteRequest.getFrom(AddFavoriteRequest.this), AddFavoriteRequest.getSongMid(AddFavoriteRequest.this));
                    // Returning without throwing lets the map step below run for 1005: it reports
                    // with 1 and emits whatever isSuccess() returns, which failed just above.
                    if (code == 1005) {
                        return;
                    }
                    if (code == 1001) {
                        IReport.Companion.report(favoriteReport);
                        throw new CgiException(code, "当前appid未注册", null);
                    } else if (code == 1002) {
                        IReport.Companion.report(favoriteReport);
                        throw new CgiException(code, "当前传入参数type非法", null);
                    } else if (code != 1003) {
                        IReport.Companion.report(favoriteReport);
                        throw new CgiException(code, "收藏失败", null);
                    } else {
                        IReport.Companion.report(favoriteReport);
                        throw new CgiException(code, "Mid，id不正确", null);
                    }
                }
            }
        };
        // doOnSuccess runs the check before map, so a CgiException thrown there turns the Single
        // into an error and map never runs.
        Single<FavoriteResponseJson> checked = single.doOnSuccess(checkResult);
        return checked.map(new Function<FavoriteResponseJson, Boolean>() {
            @Override
            public final Boolean apply(FavoriteResponseJson favoriteResponseJson) {
                // This report with 1 is sent for every response that reaches map, including one
                // with code 1005.
                IReport.Companion.report(new FavoriteReport(1, AddFavoriteRequest.getFrom(AddFavoriteRequest.this), AddFavoriteRequest.getSongMid(AddFavoriteRequest.this)));
                return Boolean.valueOf(favoriteResponseJson.isSuccess());
            }
        });
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte marker) {
            this();
        }
    }
}
