/*
 * Checks whether a song is in the favourite list. It sends the same favType, id, mid and type
 * parameters as the add request, but calls inFavAsset. start() builds a Single from the subscriber
 * class, then passes it through e with FavoriteResultChecker and i with FavoriteStateMapper,
 * yielding isInFavorite(). Nothing is reported to FavoriteReporter on this path.
 */
package com.tencent.qqmusicrecognition.bussiness.player.favorite;

import com.tencent.base.utils.log.core.LogUtil;
import com.tencent.component.song.SongInfo;
import com.tencent.qqmusiccommon.cgi.request.JsonRequest;
import com.tencent.qqmusicrecognition.cgi.BaseCgiRequest;

import io.reactivex.Single;

import org.jetbrains.annotations.NotNull;

public final class IsFavoriteRequest extends BaseCgiRequest<Boolean>
{
    public static final Companion Companion;

    @NotNull
    public static final String TAG;

    public final SongInfo song;

    static {
        Companion = new Companion();
        TAG = "IsFavoriteRequest";
    }

    public IsFavoriteRequest(@NotNull final SongInfo song) {
        this.song = song;
    }

    @Override
    @NotNull
    public String module() {
        return "platform.favourServer.FavourAsset";
    }

    @Override
    @NotNull
    public String method() {
        return "inFavAsset";
    }

    @Override
    @NotNull
    public JsonRequest buildRequestParams() {
        final JsonRequest buildRequestParams = new JsonRequest();
        buildRequestParams.put("favType", "favList");
        buildRequestParams.put("id", String.valueOf(this.song.getId()));
        buildRequestParams.put("mid", this.song.getMid());
        buildRequestParams.put("type", 200);
        return buildRequestParams;
    }

    @Override
    @NotNull
    public Single<Boolean> start() {
        LogUtil.info(TAG, "[start] ");
        LogUtil.info("BaseCgiRequest", "[init] ");
        final Single create = Single.create(new IsFavoriteRequest$start$$inlined$init$1(this));
        // Unlike the add request, no code is let through. Any response with isSuccess() false
        // fails with the checker's single message, whatever parentCode holds.
        final Single<Boolean> result = create.e(FavoriteResultChecker.INSTANCE).i(FavoriteStateMapper.INSTANCE);
        return result;
    }

    public static final class Companion
    {
        public Companion() {
        }
    }
}
