/*
 * Supplies the first step of AlertConfig.init. It reads the cached AlertResp from the AlertConfig
 * file store, using the current app version number as key.
 */
package com.tencent.blackkey.backend.usecases.songswitch.config;

import com.tencent.blackkey.common.frameworks.store.file.GsonFile;
import com.tencent.blackkey.platform.AppContext;

import java.util.concurrent.Callable;

final class ReadFileCallable<V> implements Callable<AlertResp> {
    public static final ReadFileCallable INSTANCE = new ReadFileCallable<>();

    @Override
    public final AlertResp call() {
        GsonFile<AlertResp> file = AlertConfig.getStore(AlertConfig.INSTANCE);
        return (AlertResp) file.read(String.valueOf(AppContext.Companion.getInstance().getEnv().getVersionNumber()));
    }
}
