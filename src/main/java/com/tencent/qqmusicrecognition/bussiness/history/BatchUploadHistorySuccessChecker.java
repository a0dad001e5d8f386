/*
 * Turns an unsuccessful batch-upload-history response into an error: as an RxJava Consumer it
 * throws a CgiException carrying the response's ret code and msg when isSuccess is false, and does
 * nothing otherwise. One shared instance is created in the static block.
 */
package com.tencent.qqmusicrecognition.bussiness.history;

import com.tencent.qqmusicrecognition.bussiness.history.response.BatchUploadHistoryResponseJson;
import com.tencent.qqmusicrecognition.cgi.CgiException;

import io.reactivex.functions.Consumer;

public final class BatchUploadHistorySuccessChecker<T> implements Consumer<BatchUploadHistoryResponseJson> {
    public static final BatchUploadHistorySuccessChecker INSTANCE;

    static {
        BatchUploadHistorySuccessChecker checker = new BatchUploadHistorySuccessChecker();
        INSTANCE = checker;
    }

    public BatchUploadHistorySuccessChecker() {
    }

    @Override
    public final void accept(BatchUploadHistoryResponseJson batchUploadHistoryResponseJson) throws CgiException {
        if (!batchUploadHistoryResponseJson.isSuccess()) {
            throw new CgiException(batchUploadHistoryResponseJson.getRet(), batchUploadHistoryResponseJson.msg, null);
        }
    }
}
