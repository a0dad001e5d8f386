/*
 * Gives the default crash-reporting settings, reading everything but the fixed strategy from the
 * modular context's storage and environment.
 */
package com.tencent.blackkey.common.frameworks.crash;

import com.tencent.blackkey.storage.StorageType;
import com.tencent.blackkey.common.frameworks.moduler.Implementation;
import com.tencent.blackkey.common.frameworks.runtime.IModularContext;
import com.tencent.feedback.eup.CrashStrategyBean;

import java.io.File;

import org.jetbrains.annotations.NotNull;

@Implementation
public class DefaultCrashHandler implements ICrashHandlerConfig {

    @Override
    public File nativeCrashSaveDir(@NotNull IModularContext context) {
        // Native crash files go in the "crash" directory of inner storage.
        return context.getStorage().getStorage(StorageType.INNER, "crash").file();
    }

    @Override
    public boolean debug(@NotNull IModularContext context) {
        return context.getEnv().getDebug();
    }

    @Override
    public String productVersionName(@NotNull IModularContext context) {
        // Joins version name and revision, e.g. "1.2" and "345" give "1.2.345".
        return context.getEnv().getVersionName() + "." + context.getEnv().getRevision();
    }

    @Override
    public CrashStrategyBean strategy(@NotNull IModularContext context) {
        // Builds a new bean on each call, with merging on and no external storage; it keeps up to
        // 10 stored crashes, uploads 1 over mobile data but 10 over Wi-Fi, and caps logs at 1000
        // rows.
        CrashStrategyBean bean = new CrashStrategyBean();
        bean.setMerged(true);
        bean.setStoreCrashSdcard(false);
        bean.setCrashSdcardMaxSize(3000);
        bean.setMaxStoredNum(10);
        bean.setMaxUploadNumGprs(1);
        bean.setMaxUploadNumWifi(10);
        bean.setMaxLogRow(1000);
        return bean;
    }
}
