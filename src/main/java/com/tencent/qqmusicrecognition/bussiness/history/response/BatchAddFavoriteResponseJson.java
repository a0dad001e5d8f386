package com.tencent.qqmusicrecognition.bussiness.history.response;

import com.tencent.qqmusicrecognition.common.GsonResponse;

/** The favourites server's answer to a batch add: ret 0 when the songs are in the favourites. */
public class BatchAddFavoriteResponseJson extends GsonResponse {
    public boolean isSuccess() {
        return ret == 0;
    }
}
