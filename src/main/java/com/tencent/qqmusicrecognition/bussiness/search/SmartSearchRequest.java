/*
 * Describes the smart-box suggestion call. module and method name the CGI endpoint that
 * SearchRequestSubscriber sends to and reads back. buildRequestParams supplies the query together
 * with a search ID, a page size of 20 and the uin.
 */
package com.tencent.qqmusicrecognition.bussiness.search;

import com.tencent.qqmusiccommon.cgi.request.JsonRequest;
import com.tencent.qqmusicrecognition.bussiness.login.account.OpenIdUserManager;
import com.tencent.qqmusicrecognition.cgi.RxBaseCgiRequest;

import java.util.List;

public final class SmartSearchRequest extends RxBaseCgiRequest<List<? extends String>> {
    private final String query;

    public SmartSearchRequest(String query) {
        super();
        this.query = query;
    }

    @Override
    public final JsonRequest buildRequestParams() {
        JsonRequest request = new JsonRequest();
        // A new ID is generated on every build, so each sent request carries its own ID.
        request.putString("search_id", SearchUtils.generateSearchID());
        request.putString("query", this.query);
        request.putInt("num_per_page", 20);
        String it = OpenIdUserManager.getUin();
        // A missing or empty uin is sent as "0".
        request.putString("uin", (it == null || it.length() == 0 ? 1 : 0) != 0 ? "0" : it);
        return request;
    }

    @Override
    public final String module() {
        return "tencent_music_soso_smartbox_cgi.SmartBoxCgi";
    }

    @Override
    public final String method() {
        return "GetSmartBoxResultForTango";
    }
}
