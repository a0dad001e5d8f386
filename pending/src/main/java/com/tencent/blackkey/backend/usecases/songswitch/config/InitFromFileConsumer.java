/*
 * Applies the config read from the cached file by recording its hash in AlertConfig, merging its
 * packed windows into the shared source map under that map's lock, and logging the resulting size
 * and hash.
 */
package com.tencent.blackkey.backend.usecases.songswitch.config;

import c.a.d.Consumer;

import com.tencent.blackkey.common.log.Logger;

import java.util.HashMap;

final class InitFromFileConsumer<T> implements Consumer<AlertResp> {
    public static final InitFromFileConsumer INSTANCE = new InitFromFileConsumer<>();

    @Override
    public final void accept(AlertResp it) {
        // The hash is set before the map is filled. putAll merges into source without clearing it
        // first.
        AlertConfig.setHash(AlertConfig.INSTANCE, it.hash);
        synchronized (AlertConfig.getSource(AlertConfig.INSTANCE)) {
            HashMap<String, AlertWindow> map = AlertConfig.getSource(AlertConfig.INSTANCE);
            // pack runs while the lock is held, so alertWindow calls wait until both packing and
            // merging finish.
            map.putAll(AlertConfig.pack(AlertConfig.INSTANCE, it));
        }
        Logger.Companion.i(AlertConfig.getTag(AlertConfig.INSTANCE),
                "[init] from file, size=" + AlertConfig.getSource(AlertConfig.INSTANCE).size()
                        + ",hash=" + AlertConfig.getHash(AlertConfig.INSTANCE));
    }
}
