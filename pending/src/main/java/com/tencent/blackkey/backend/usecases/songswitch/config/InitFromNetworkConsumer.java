/*
 * Applies a fetched alert config. When its hash differs from AlertConfig's stored hash, it writes
 * the response to the file store under the app version number, packs it into keyed windows and
 * replaces the shared map's contents. A response with the same hash changes nothing beyond the
 * first log line.
 */
package com.tencent.blackkey.backend.usecases.songswitch.config;

import c.a.d.Consumer;

import com.tencent.blackkey.common.frameworks.store.file.GsonFile;
import com.tencent.blackkey.common.log.Logger;
import com.tencent.blackkey.platform.AppContext;

import java.util.Map;
import java.util.Objects;

final class InitFromNetworkConsumer<T> implements Consumer<FetchAlertConfig.Response> {
    public static final InitFromNetworkConsumer INSTANCE = new InitFromNetworkConsumer<>();

    @Override
    public final void accept(FetchAlertConfig.Response it) {
        Logger.Companion.i(AlertConfig.getTag(AlertConfig.INSTANCE),
                "[init] from network, hash=" + AlertConfig.getHash(AlertConfig.INSTANCE));
        // Only a config with another hash replaces the cached one.
        if (!Objects.equals(AlertConfig.getHash(AlertConfig.INSTANCE), it.alertResp.hash)) {
            GsonFile<AlertResp> file = AlertConfig.getStore(AlertConfig.INSTANCE);
            file.write(String.valueOf(AppContext.Companion.getInstance().getEnv().getVersionNumber()), it.alertResp);
            // Packing runs outside the lock, so the lock is held only for the clear and putAll.
            Map<String, AlertWindow> map = AlertConfig.pack(AlertConfig.INSTANCE, it.alertResp);
            // Clear and putAll share one synchronized block, so alertWindow never sees an emptied
            // or partly filled map.
            synchronized (AlertConfig.getSource(AlertConfig.INSTANCE)) {
                AlertConfig.getSource(AlertConfig.INSTANCE).clear();
                AlertConfig.getSource(AlertConfig.INSTANCE).putAll(map);
            }
            Logger.Companion.i(AlertConfig.getTag(AlertConfig.INSTANCE),
                    "[init] from network, size=" + AlertConfig.getSource(AlertConfig.INSTANCE).size());
        }
    }
}
