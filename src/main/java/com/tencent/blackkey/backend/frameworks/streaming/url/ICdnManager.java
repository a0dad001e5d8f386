/*
 * Declares an importable manager contract that supplies a CDN string and gives any string an
 * integer priority.
 */
package com.tencent.blackkey.backend.frameworks.streaming.url;

import com.tencent.blackkey.common.frameworks.moduler.IManager;
import com.tencent.blackkey.common.frameworks.moduler.Import;

@Import
public interface ICdnManager extends IManager {
    int getCdnPriority(String str);

    String getCdn();
}
