/*
 * Error handler for the md5 check of a downloaded buffer: it deletes the buffer file so the buffer
 * is not cached, then logs the throwable.
 */
package com.tencent.blackkey.backend.frameworks.cache;

import io.reactivex.functions.Consumer;

import com.tencent.blackkey.common.log.Logger;

import java.io.File;

final class Md5ErrorCallback implements Consumer {
    final CacheSongManager owner;
    final File file;

    Md5ErrorCallback(CacheSongManager owner, File file) {
        this.owner = owner;
        this.file = file;
    }

    @Override
    public final void accept(Object o) throws Exception {
        // Assumes the emitted value is a Throwable; any other value throws ClassCastException
        // before the file is deleted.
        Throwable e = (Throwable) o;
        file.delete();
        Logger.Companion.error(CacheSongManager.TAG, e, "[handleBufferFile] failed to check md5. buffer will not be cached.");
    }
}
