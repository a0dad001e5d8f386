/*
 * Tells the media decode error manager which RxJava scheduler to use for its error reports.
 */
package com.tencent.blackkey.platform.backend.adapters.modular;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

import com.tencent.blackkey.backend.frameworks.streaming.audio.error.MediaDecodeErrorManager;
import com.tencent.blackkey.common.frameworks.moduler.Implementation;

@Implementation
public final class AppMDEMConfig implements MediaDecodeErrorManager.IConfig {
    /**
     * The io scheduler is RxJava's shared pool for blocking work, obtained once and returned on
     * every call.
     */
    private final Scheduler errorReportScheduler = Schedulers.io();

    @Override
    public final Scheduler getErrorReportScheduler() {
        return this.errorReportScheduler;
    }
}
