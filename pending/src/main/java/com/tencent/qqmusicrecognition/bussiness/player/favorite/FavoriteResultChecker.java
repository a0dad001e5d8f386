/*
 * Rejects a membership-query response whose isSuccess() is false by throwing a CgiException that
 * carries its parentCode, so the caller's Single fails. A successful response is left untouched.
 * The one shared INSTANCE works because the class holds no state.
 */
package com.tencent.qqmusicrecognition.bussiness.player.favorite;

import com.tencent.qqmusicrecognition.bussiness.data.json.IsFavoriteResponseJson;
import com.tencent.qqmusicrecognition.cgi.BaseCgiRequest;

import io.reactivex.functions.Consumer;

public final class FavoriteResultChecker<T> implements Consumer<IsFavoriteResponseJson>
{
    public static final FavoriteResultChecker INSTANCE = new FavoriteResultChecker<>();

    @Override
    public final void accept(final IsFavoriteResponseJson obj) throws BaseCgiRequest.CgiException {
        if (!obj.isSuccess()) {
            throw new BaseCgiRequest.CgiException(obj.parentCode, "查询收藏失败", null, 4, null);
        }
    }
}
