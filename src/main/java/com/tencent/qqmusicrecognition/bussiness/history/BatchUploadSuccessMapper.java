/*
 * Stateless Rx mapping function that reduces a parsed batch-upload response to a Boolean taken
 * from its isSuccess result; the shared INSTANCE holds no state, so it can be reused.
 */
package com.tencent.qqmusicrecognition.bussiness.history;

import com.tencent.qqmusicrecognition.bussiness.history.response.BatchUploadHistoryResponseJson;

import io.reactivex.functions.Function;

import kotlin.jvm.internal.Intrinsics;

final class BatchUploadSuccessMapper<T, R> implements Function<BatchUploadHistoryResponseJson, Boolean> {
    public static final BatchUploadSuccessMapper INSTANCE = new BatchUploadSuccessMapper();

    BatchUploadSuccessMapper() {
    }

    @Override
    public final Boolean apply(BatchUploadHistoryResponseJson batchUploadHistoryResponseJson) {
        // A null response fails here instead of inside isSuccess.
        Intrinsics.checkParameterIsNotNull(batchUploadHistoryResponseJson, "it");
        return Boolean.valueOf(batchUploadHistoryResponseJson.isSuccess());
    }
}
