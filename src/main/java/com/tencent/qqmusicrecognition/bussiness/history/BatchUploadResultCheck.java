/*
 * Stateless check that throws a CgiException carrying the batch response's ret and msg when
 * isSuccess is false, so an Rx operator calling it turns that response into an error.
 */
package com.tencent.qqmusicrecognition.bussiness.history;

import com.tencent.qqmusicrecognition.bussiness.history.response.BatchUploadHistoryResponseJson;
import com.tencent.qqmusicrecognition.cgi.CgiException;

import io.reactivex.functions.Consumer;

final class BatchUploadResultCheck<T> implements Consumer {
    public static final BatchUploadResultCheck INSTANCE = new BatchUploadResultCheck();

    BatchUploadResultCheck() {
    }

    @Override
    public final void accept(Object obj) throws Exception {
        // Any argument that is not a BatchUploadHistoryResponseJson fails here with
        // ClassCastException.
        BatchUploadHistoryResponseJson batchUploadHistoryResponseJson = (BatchUploadHistoryResponseJson) obj;
        if (!batchUploadHistoryResponseJson.isSuccess()) {
            throw new CgiException(batchUploadHistoryResponseJson.ret, batchUploadHistoryResponseJson.msg, null);
        }
    }
}
