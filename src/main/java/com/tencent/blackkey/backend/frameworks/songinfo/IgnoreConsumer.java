/*
 * Supplies one shared consumer that drops every song list it gets; it serves as the success
 * handler of the repository's debounced sync stream, so only errors there have an effect.
 */
package com.tencent.blackkey.backend.frameworks.songinfo;

import io.reactivex.functions.Consumer;

final class IgnoreConsumer implements Consumer<java.util.List<com.tencent.component.song.SongInfo>> {
    public static final com.tencent.blackkey.backend.frameworks.songinfo.IgnoreConsumer INSTANCE;

    @java.lang.Override()
    public final void accept(java.util.List<com.tencent.component.song.SongInfo> it) {
    }

    IgnoreConsumer() {
        super();
    }

    static {
        INSTANCE = new IgnoreConsumer();
    }
}
