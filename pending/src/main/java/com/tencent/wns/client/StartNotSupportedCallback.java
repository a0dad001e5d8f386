/*
 * Result callback for WnsServiceHost that keeps its host and, on onResult, only logs at verbose
 * level that starting the service without arguments is unsupported.
 */
package com.tencent.wns.client;

import com.tencent.wns.log.WnsLogger;

final class StartNotSupportedCallback implements WnsServiceHost.ResultCallback {

    final WnsServiceHost host;
    
    StartNotSupportedCallback(WnsServiceHost allFields) {
        super();
        this.host = allFields;
    }

    @Override
    public final void onResult() {
        WnsLogger.v("WnsClient", "THE startService(void) is NOT supported from Now");
    }
}
