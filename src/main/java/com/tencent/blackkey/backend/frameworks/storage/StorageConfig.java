/*
 * Declares the app's named storage areas. Each is a Storage built once in the constructor from the
 * same StoreContext, with its own name and a location type. Every area uses INNER except
 * publicTmp, which uses EXTERNAL_OR_INNER.
 */
package com.tencent.blackkey.backend.frameworks.storage;

import android.content.Context;

import com.tencent.blackkey.storage.Storage;
import com.tencent.blackkey.storage.StorageType;
import com.tencent.blackkey.storage.StoreContext;

public final class StorageConfig {
    public final Storage networkLog;
    public final Storage log;
    public final Storage playExtraInfo;
    public final Storage speedTest;
    public final Storage identity;
    private final Storage crash;
    public final Storage tmp;
    public final Storage publicTmp;
    public final Storage usecacheCache;
    public final Storage statistics;
    public final Storage lyric;
    private final Storage notification;

    public StorageConfig(Context context, StoreContext storeContext) {
        // PlatformCycloneInitiator reads this area's path and hands it to the Cyclone environment
        // for network logging.
        this.networkLog = new Storage(storeContext, StorageType.INNER, "net_log");
        this.log = new Storage(storeContext, StorageType.INNER, "log");
        this.playExtraInfo = new Storage(storeContext, StorageType.INNER, "play_extra_info");
        this.speedTest = new Storage(storeContext, StorageType.INNER, "speed_test");
        this.identity = new Storage(storeContext, StorageType.INNER, "identity");
        this.crash = new Storage(storeContext, StorageType.INNER, "crash");
        this.tmp = new Storage(storeContext, StorageType.INNER, "tmp");
        this.publicTmp = new Storage(storeContext, StorageType.EXTERNAL_OR_INNER, "publicTmp");
        // The stored name is "usecase_cache" even though the field is usecacheCache; code that
        // uses the name string must match the string exactly.
        this.usecacheCache = new Storage(storeContext, StorageType.INNER, "usecase_cache");
        this.statistics = new Storage(storeContext, StorageType.INNER, "stat");
        this.lyric = new Storage(storeContext, StorageType.INNER, "lyric");
        this.notification = new Storage(storeContext, StorageType.INNER, "notification");
    }
}
