package com.lordaren.cyclone.builder.monitor;

import com.tencent.qqmusicplayerprocess.network.base.Request;

/** Told when a request is queued and when it starts executing. */
public interface DnsMonitor {
    void onRequest(Request request);

    void onRequestStart(Request request);
}
