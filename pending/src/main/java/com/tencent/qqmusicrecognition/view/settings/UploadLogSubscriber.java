/*
 * Each subscription to the Single starts a new upload under "recognition" and "userUpload". The
 * upload finishes through an UploadLogCallback that wraps that subscription's emitter.
 */
package com.tencent.qqmusicrecognition.view.settings;

import com.tencent.qqmusic.crashlog.LogUpload;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

/**
 * 日志上传
 */
public final class UploadLogSubscriber implements SingleOnSubscribe<Integer> {
    @Override
    public void subscribe(@NotNull SingleEmitter<Integer> emitter) throws IOException {
        LogUpload.INSTANCE.uploadLog("recognition", "userUpload", new UploadLogCallback(emitter));
    }
}
