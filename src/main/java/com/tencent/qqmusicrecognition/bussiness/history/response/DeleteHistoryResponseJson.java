package com.tencent.qqmusicrecognition.bussiness.history.response;

import com.tencent.qqmusicrecognition.common.GsonResponse;

/** The history server's answer to a delete: ret 0 when the songs left the history. */
public class DeleteHistoryResponseJson extends GsonResponse {
    public boolean isSuccess() {
        return ret == 0;
    }

    public int getRet() {
        return ret;
    }
}
