/*
 * Adds a song to the favourite list. buildRequestParams() sends the song's id and mid to the
 * putFavAsset endpoint, and start() wraps the call in a Single<Boolean>. start() hands this object
 * to the subscriber class, which emits a parsed FavoriteResponseJson. A consumer then rejects
 * unsuccessful responses by their parentCode, reporting each rejection through FavoriteReporter. A
 * function reports the add and maps the response to its isSuccess() value. Nothing is sent until
 * the returned Single is subscribed.
 */
package com.tencent.qqmusicrecognition.bussiness.player.favorite;

import com.tencent.base.utils.log.core.LogUtil;
import com.tencent.component.song.SongInfo;
import com.tencent.qqmusiccommon.cgi.request.JsonRequest;
import com.tencent.qqmusicrecognition.bussiness.stat.report.FavoriteReporter;
import com.tencent.qqmusicrecognition.cgi.BaseCgiRequest;

import io.reactivex.Single;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import org.jetbrains.annotations.NotNull;

public final class AddFavoriteRequest extends BaseCgiRequest<Boolean>
{
    public static final Companion Companion;

    @NotNull
    public static final String TAG;

    public final SongInfo song;

    /**
     * Passed unchanged to every FavoriteReporter.report call, both for rejections and for adds.
     */
    public final int from;

    static {
        Companion = new Companion();
        TAG = "AddFavoriteRequest";
    }

    public AddFavoriteRequest(@NotNull final SongInfo song, final int from) {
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
        return "putFavAsset";
    }

    @Override
    @NotNull
    public JsonRequest buildRequestParams() {
        final JsonRequest buildRequestParams = new JsonRequest();
        buildRequestParams.put("favType", "favList");
        // The numeric id goes out as a string, while mid is sent as getMid() returns it. favType
        // and type are fixed and match the ones IsFavoriteRequest sends.
        buildRequestParams.put("id", String.valueOf(this.song.getId()));
        buildRequestParams.put("mid", this.song.getMid());
        buildRequestParams.put("type", 200);
        return buildRequestParams;
    }

    @Override
    @NotNull
    public Single<Boolean> start() {
        LogUtil.info("BaseCgiRequest", "[init] ");
        // Single.create with the subscriber defers the network call until subscription; the raw
        // Single then goes through e with the consumer and i with the function below.
        final Single create = Single.create(new AddFavoriteRequest$start$$inlined$init$1(this));
        final Single<Boolean> result = create.e(new Consumer<FavoriteResponseJson>() {
            @Override
            public final void accept(final FavoriteResponseJson json) throws BaseCgiRequest.CgiException {
                final int parentCode = json.parentCode;
                LogUtil.info(TAG, "[start] code " + parentCode + ", msg " + json.msg);
                // Only responses whose isSuccess() is false reach the switch. The code it tests is
                // parentCode, which the subscriber copied from the module item.
                if (!json.isSuccess()) {
                    switch (parentCode) {
                        // Codes 1001, 1002, 1003 and every unlisted code each report with 3 and
                        // then throw a CgiException carrying that code. 1005 alone breaks out with
                        // neither a report nor an exception. For example, parentCode 1003 throws
                        // with code 1003, while 1005 returns from accept normally.
                        case 1001:
                            FavoriteReporter.report(3, AddFavoriteRequest.this.from, AddFavoriteRequest.this.song);
                            throw new BaseCgiRequest.CgiException(parentCode,
                                    "\u5f53\u524dappid\u672a\u6ce8\u518c", null, 4, null);
                        case 1002:
                            FavoriteReporter.report(3, AddFavoriteRequest.this.from, AddFavoriteRequest.this.song);
                            throw new BaseCgiRequest.CgiException(parentCode,
                                    "\u5f53\u524d\u4f20\u5165\u53c2\u6570type\u975e\u6cd5", null, 4, null);
                        case 1003:
                            FavoriteReporter.report(3, AddFavoriteRequest.this.from, AddFavoriteRequest.this.song);
                            throw new BaseCgiRequest.CgiException(parentCode, "Mid\uff0cid\u4e0d\u6b63\u786e",
                                    null, 4, null);
                        case 1005:
                            break;
                        default:
                            FavoriteReporter.report(3, AddFavoriteRequest.this.from, AddFavoriteRequest.this.song);
                            throw new BaseCgiRequest.CgiException(parentCode, "\u6536\u85cf\u5931\u8d25", null, 4,
                                    null);
                    }
                }
            }
        }).i(new Function() {
            // Reports with 1 whatever the response holds and returns isSuccess(), so a 1005
            // response that reaches it reports with 1 yet yields false.
            public final boolean reportAdded(@NotNull final FavoriteResponseJson it) {
                FavoriteReporter.report(1, AddFavoriteRequest.this.from, AddFavoriteRequest.this.song);
                return it.isSuccess();
            }

            @Override
            public Object apply(final Object o) {
                // Bridges the untyped Function interface to reportAdded; the cast requires the
                // upstream value to be a FavoriteResponseJson.
                return reportAdded((FavoriteResponseJson) o);
            }
        });
        return result;
    }

    public static final class Companion
    {
        public Companion() {
        }
    }
}
