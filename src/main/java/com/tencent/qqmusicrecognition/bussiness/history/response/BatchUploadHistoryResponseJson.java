package com.tencent.qqmusicrecognition.bussiness.history.response;

import com.tencent.qqmusicrecognition.common.GsonResponse;

/** The history server's answer to a batch upload: ret 0 when the history took it. */
public class BatchUploadHistoryResponseJson extends GsonResponse {
    public boolean isSuccess() {
        return ret == 0;
    }

    public int getRet() {
        return ret;
    }
}
