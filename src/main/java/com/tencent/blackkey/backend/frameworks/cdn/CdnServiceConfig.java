package com.tencent.blackkey.backend.frameworks.cdn;

import com.tencent.qqmusicplayerprocess.network.CommonResponse;

import io.reactivex.Scheduler;
import io.reactivex.Single;

/**
 * How the CDN manager gets its config from the server, and which failed replies it retries.
 */
public interface CdnServiceConfig {
    Single<CdnJsonData> fetchConfig(Scheduler scheduler);

    boolean shouldRetry(CommonResponse response);
}
