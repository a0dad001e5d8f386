package com.tencent.blackkey.backend.frameworks.cdn;

import com.tencent.blackkey.common.frameworks.moduler.Import;
import com.tencent.qqmusicplayerprocess.network.CommonResponse;

import io.reactivex.Scheduler;
import io.reactivex.Single;

/**
 * What the app gives the CDN manager: the request for the CDN hosts and test files, and which
 * failed answers are worth asking again.
 */
@Import
public interface CdnServiceConfig {
    Single<CdnJsonData> fetchConfig(Scheduler scheduler);

    boolean shouldRetry(CommonResponse response);
}
