/*
 * Stateless check that throws a CgiException with the response's ret and msg when isSuccess is
 * false, letting an Rx operator calling it turn that response into an error.
 */
package com.tencent.qqmusicrecognition.bussiness.history;

import com.tencent.qqmusicrecognition.bussiness.history.response.UploadHistoryResponseJson;
import com.tencent.qqmusicrecognition.cgi.CgiException;

import io.reactivex.functions.Consumer;

final class UploadHistoryResultCheck<T> implements Consumer {
    public static final UploadHistoryResultCheck INSTANCE = new UploadHistoryResultCheck();

    UploadHistoryResultCheck() {
    }

    @Override
    public final void accept(Object obj) throws Exception {
        // Any argument that is not an UploadHistoryResponseJson fails here with
        // ClassCastException.
        UploadHistoryResponseJson uploadHistoryResponseJson = (UploadHistoryResponseJson) obj;
        if (!uploadHistoryResponseJson.isSuccess()) {
            throw new CgiException(uploadHistoryResponseJson.ret, uploadHistoryResponseJson.msg, null);
        }
    }
}
