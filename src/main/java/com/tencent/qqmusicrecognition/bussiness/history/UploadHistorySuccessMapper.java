/*
 * Stateless Rx mapping function that turns a parsed single-upload response into a Boolean from its
 * isSuccess result; the shared INSTANCE keeps no state.
 */
package com.tencent.qqmusicrecognition.bussiness.history;

import com.tencent.qqmusicrecognition.bussiness.history.response.UploadHistoryResponseJson;

import io.reactivex.functions.Function;

import kotlin.jvm.internal.Intrinsics;

final class UploadHistorySuccessMapper<T, R> implements Function<UploadHistoryResponseJson, Boolean> {
    public static final UploadHistorySuccessMapper INSTANCE = new UploadHistorySuccessMapper();

    UploadHistorySuccessMapper() {
    }

    @Override
    public final Boolean apply(UploadHistoryResponseJson uploadHistoryResponseJson) {
        // A null response fails here before isSuccess is called.
        Intrinsics.checkParameterIsNotNull(uploadHistoryResponseJson, "it");
        return Boolean.valueOf(uploadHistoryResponseJson.isSuccess());
    }
}
