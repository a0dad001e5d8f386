/*
 * Keeps song-switch alert windows in one shared map, keyed by strings built from an alert id, a
 * song action and a song quality. init starts an asynchronous chain. It reads the cached AlertResp
 * from a GsonFile, hands it to InitFromFileConsumer, and runs FetchAlertConfig. The fetched
 * response goes to InitFromNetworkConsumer and any error to InitErrorConsumer. pack flattens a
 * response's items into the keyed form. alertWindow reads one entry while holding a lock on the
 * same map. The static getters ignore their AlertConfig argument and give the consumer classes
 * access to the private statics.
 */
package com.tencent.blackkey.backend.usecases.songswitch.config;

import c.a.Single;

import c.a.d.Function;

import c.a.j.Schedulers;

import com.tencent.blackkey.backend.usecases.songswitch.SongAction;
import com.tencent.blackkey.common.frameworks.store.file.GsonFile;
import com.tencent.blackkey.common.log.Logger;
import com.tencent.blackkey.platform.AppContext;
import com.tencent.component.song.definition.SongQuality;

import java.util.HashMap;
import java.util.Map;

public final class AlertConfig {
    public static final AlertConfig INSTANCE;
    private static String TAG;
    /**
     * File store named "AlertConfig", read by ReadFileCallable and written by
     * InitFromNetworkConsumer, both using the app's version number as key.
     */
    private static final GsonFile<AlertResp> store;
    /**
     * Shared by lookups and by the network consumer, which clears and refills it; every shown
     * access that reads or changes it synchronizes on this map.
     */
    private static final HashMap<String, AlertWindow> source;
    /**
     * InitFromNetworkConsumer compares this with a fetched response's hash to decide whether to
     * replace the cached config.
     */
    private static String hash;

    static {
        TAG = "AlertConfig";
        INSTANCE = new AlertConfig();
        store = new GsonFile<>("AlertConfig", AlertResp.class);
        source = new HashMap<>();
        hash = "";
    }

    private AlertConfig() {
        super();
    }

    public static final GsonFile<AlertResp> getStore(AlertConfig config) {
        return store;
    }

    public static final void setHash(AlertConfig config, String hash) {
        AlertConfig.hash = hash;
    }

    public static final String getHash(AlertConfig config) {
        return hash;
    }

    public static final HashMap<String, AlertWindow> getSource(AlertConfig config) {
        return source;
    }

    public static final String getTag(AlertConfig config) {
        return TAG;
    }

    public static void init(AppContext context) {
        // Loads the cached config from file, then asks the network for a newer one.
        Single.fromCallable(ReadFileCallable.INSTANCE).h(InitFromFileConsumer.INSTANCE).h(new Function() {
            // Builds the network request from the AlertResp the earlier steps produced, sending
            // its hash along.
            @Override
            public final Object apply(Object o) {
                AlertResp resp = (AlertResp) o;
                return context.getUseCaseHandler().execute(new FetchAlertConfig(), new FetchAlertConfig.Request(resp.hash));
            }
        }).m(new Function() {
            // Unlike the function above, this one ignores its input and sends an empty hash
            // instead of a cached one.
            @Override
            public final Object apply(Object o) {
                return context.getUseCaseHandler().execute(new FetchAlertConfig(), new FetchAlertConfig.Request(""));
            }
        }).h(Schedulers.ahJ()).subscribe(InitFromNetworkConsumer.INSTANCE, InitErrorConsumer.INSTANCE);
    }

    /**
     * Keys are built the same way as in pack, so alert 5 with PLAY and HQ finds what pack stored
     * from item 5's playHq. With payCache true, action and quality are ignored and only
     * "5_PAYCACHE" is tried. Returns null when nothing matches, including before any config is
     * loaded.
     */
    public static AlertWindow alertWindow(int alert, SongAction action, SongQuality quality, boolean payCache) {
        AlertWindow window;
        // Locks the map the network consumer clears and refills, so a lookup never sees it
        // half-replaced.
        synchronized (source) {
            window = payCache ? source.get(alert + "_PAYCACHE") : source.get(alert + "_" + action + "_" + quality);
        }
        return window;
    }

    // Keys are "<id>_<action>_<quality>", or "<id>_PAYCACHE" for the pay cache window.
    public static final Map<String, AlertWindow> pack(AlertConfig config, AlertResp resp) {
        // Fills a new map rather than source, so the caller can swap it in under the lock in one
        // step.
        Map<String, AlertWindow> map = new HashMap<>();
        for (AlertItem item : resp.items) {
            AlertWindow favor = item.favor;
            // Only non-null windows are stored. Favor and share carry no quality, so they use
            // SongQuality.NULL, and a lookup must pass that quality to find them.
            if (favor != null) {
                map.put(item.id + "_" + SongAction.FAVOR + "_" + SongQuality.NULL, favor);
            }
            AlertWindow share = item.share;
            if (share != null) {
                map.put(item.id + "_" + SongAction.SHARE + "_" + SongQuality.NULL, share);
            }
            // Download and play each get up to three entries, one per quality: NORMAL, HQ and SQ.
            AlertWindow downloadNormal = item.downloadNormal;
            if (downloadNormal != null) {
                map.put(item.id + "_" + SongAction.DOWNLOAD + "_" + SongQuality.NORMAL, downloadNormal);
            }
            AlertWindow downloadHq = item.downloadHq;
            if (downloadHq != null) {
                map.put(item.id + "_" + SongAction.DOWNLOAD + "_" + SongQuality.HQ, downloadHq);
            }
            AlertWindow downloadSq = item.downloadSq;
            if (downloadSq != null) {
                map.put(item.id + "_" + SongAction.DOWNLOAD + "_" + SongQuality.SQ, downloadSq);
            }
            AlertWindow playNormal = item.playNormal;
            if (playNormal != null) {
                map.put(item.id + "_" + SongAction.PLAY + "_" + SongQuality.NORMAL, playNormal);
            }
            AlertWindow playHq = item.playHq;
            if (playHq != null) {
                map.put(item.id + "_" + SongAction.PLAY + "_" + SongQuality.HQ, playHq);
            }
            AlertWindow playSq = item.playSq;
            if (playSq != null) {
                map.put(item.id + "_" + SongAction.PLAY + "_" + SongQuality.SQ, playSq);
            }
            AlertWindow payCache = item.payCache;
            if (payCache != null) {
                // If two items share an id, the later item's window overwrites the earlier one
                // under the same key.
                map.put(item.id + "_PAYCACHE", payCache);
            }
        }
        Logger.Companion.i(TAG, "[pack] map=" + map.size());
        return map;
    }
}
