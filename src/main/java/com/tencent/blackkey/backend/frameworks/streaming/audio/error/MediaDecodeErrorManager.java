/*
 * In onCreate, reads its IConfig from the module context; that config supplies the scheduler error
 * reports run on. onDestroy releases nothing.
 */
package com.tencent.blackkey.backend.frameworks.streaming.audio.error;

import com.tencent.blackkey.common.frameworks.moduler.Export;
import com.tencent.blackkey.common.frameworks.moduler.IManager;
import com.tencent.blackkey.common.frameworks.runtime.IModularContext;

import io.reactivex.Scheduler;

/**
 * Reports media decode errors; its config names the scheduler the reports run on.
 */
@Export(config = MediaDecodeErrorManager.IConfig.class)
public final class MediaDecodeErrorManager implements IManager {
    /**
     * Null until onCreate has run.
     */
    private IConfig config;

    @Override
    public void onCreate(IModularContext context) {
        // Looked up by the IConfig interface type that @Export names as this manager's config.
        this.config = context.getConfig(IConfig.class);
    }

    @Override
    public void onDestroy(IModularContext context) {
    }

    public interface IConfig {
        Scheduler getErrorReportScheduler();
    }
}
