/*
 * Names the explore server's history method for PullHistoryOnSubscribe. The body is an empty
 * JsonRequest, so the request itself names no user or range.
 */
package com.tencent.qqmusicrecognition.bussiness.history;

import com.tencent.qqmusiccommon.cgi.request.JsonRequest;
import com.tencent.qqmusicrecognition.cgi.RxBaseCgiRequest;

/** Asks the history server for the signed-in user's recognition history. */
public final class PullHistoryRequest extends RxBaseCgiRequest<Object> {
    @Override
    public final String module() {
        return "music.explore.exploreserver";
    }

    @Override
    public final String method() {
        return "GetExploreHistory";
    }

    @Override
    public final JsonRequest buildRequestParams() {
        return new JsonRequest();
    }
}
