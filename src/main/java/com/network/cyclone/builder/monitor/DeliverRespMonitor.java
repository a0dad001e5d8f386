package com.network.cyclone.builder.monitor;

import com.tencent.qqmusicplayerprocess.network.base.NetworkException;
import com.tencent.qqmusicplayerprocess.network.base.NetworkResponse;
import com.tencent.qqmusicplayerprocess.network.base.Request;

/** Told when a request's response or error has been delivered. */
public interface DeliverRespMonitor {
    void onDeliver(Request request, NetworkResponse response);

    void onDeliver(Request request, NetworkException error);
}
