/*
 * Maps a batch-upload-history response to its isSuccess flag as an RxJava Function. Unlike the
 * matching checker it never throws, so a failed response yields false rather than an error. One
 * shared instance is built in the static block.
 */
package com.tencent.qqmusicrecognition.bussiness.history;

import com.tencent.qqmusicrecognition.bussiness.history.response.BatchUploadHistoryResponseJson;

import io.reactivex.functions.Function;

import org.jetbrains.annotations.NotNull;

public final class BatchUploadHistorySuccessPredicate implements Function<BatchUploadHistoryResponseJson, Boolean> {
    public static final BatchUploadHistorySuccessPredicate INSTANCE;

    static {
        BatchUploadHistorySuccessPredicate predicate = new BatchUploadHistorySuccessPredicate();
        INSTANCE = predicate;
    }

    public BatchUploadHistorySuccessPredicate() {
    }

    @Override
    public final Boolean apply(@NotNull BatchUploadHistoryResponseJson batchUploadHistoryResponseJson) {
        return batchUploadHistoryResponseJson.isSuccess();
    }
}
