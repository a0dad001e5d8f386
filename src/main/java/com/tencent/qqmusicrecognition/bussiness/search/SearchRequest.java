/*
 * Builds one search call to the search module. The constructor keeps the key, the page and the
 * page size. buildRequestParams puts them into the JSON parameters along with a search id and the
 * user's uin, and module and method name the server entry point.
 */
package com.tencent.qqmusicrecognition.bussiness.search;

import com.tencent.qqmusiccommon.cgi.request.JsonRequest;
import com.tencent.qqmusicrecognition.bussiness.login.account.OpenIdUserManager;
import com.tencent.qqmusicrecognition.common.GsonResponse;
import com.tencent.qqmusicrecognition.cgi.RxBaseCgiRequest;

/**
 * One page of songs for a search key: page [index] (1-based) of [num] songs.
 */
public final class SearchRequest extends RxBaseCgiRequest<GsonResponse> {
    private final String query;
    private final int index;
    private final int num;

    public SearchRequest(String query, int index, int num) {
        super();
        this.query = query;
        this.index = index;
        this.num = num;
    }

    @Override
    public final JsonRequest buildRequestParams() {
        JsonRequest request = new JsonRequest();
        // A search id is asked for each time the parameters are built, not once per request
        // object.
        request.putString("search_id", SearchUtils.generateSearchID());
        request.putString("query", this.query);
        request.putInt("page_num", this.index);
        request.putInt("num_per_page", this.num);
        String it = OpenIdUserManager.getUin();
        // A null or empty uin is sent as "0", so the uin field is never empty.
        request.putString("uin", it == null || it.length() == 0 ? "0" : it);
        return request;
    }

    @Override
    public final String module() {
        return "tencent_music_soso_search_cgi.SearchCgi";
    }

    @Override
    public final String method() {
        return "DoSearchForTango";
    }
}
