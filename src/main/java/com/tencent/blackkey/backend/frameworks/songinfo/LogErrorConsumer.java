/*
 * Supplies one shared consumer that logs each error from the repository's debounced sync stream
 * under the repository tag, with an "[onCreate] " prefix since that stream is built in onCreate.
 */
package com.tencent.blackkey.backend.frameworks.songinfo;

import com.tencent.blackkey.common.log.Logger;

import io.reactivex.functions.Consumer;

final class LogErrorConsumer implements Consumer<java.lang.Throwable> {
    public static final com.tencent.blackkey.backend.frameworks.songinfo.LogErrorConsumer INSTANCE;

    @java.lang.Override()
    public final void accept(java.lang.Throwable error) {
        Logger.Companion.e(SongInfoRepository.TAG, "[onCreate] ", error);
    }

    LogErrorConsumer() {
        super();
    }

    static {
        INSTANCE = new LogErrorConsumer();
    }
}
