/*
 * Turns LogUpload's result callback into one RxJava Single outcome: success emits 0, and failure
 * emits an ErrorCodeException carrying the reported code. A Single delivers at most one outcome,
 * so later calls do not reach the subscriber.
 */
package com.tencent.qqmusicrecognition.view.settings;

import base.modules.app.service.error.ErrorCodeException;

import com.tencent.qqmusic.crashlog.LogUpload;

import io.reactivex.SingleEmitter;

public final class UploadLogCallback implements LogUpload.ResultCallback {
    public final SingleEmitter<Integer> emitter;

    public UploadLogCallback(SingleEmitter<Integer> emitter) {
        this.emitter = emitter;
    }

    @Override
    public void onSuccess() {
        emitter.onSuccess(0);
    }

    @Override
    public void onFailure(long code) {
        emitter.onError(new ErrorCodeException(code));
    }
}
