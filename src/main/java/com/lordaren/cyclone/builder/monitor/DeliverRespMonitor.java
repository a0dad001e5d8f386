package com.lordaren.cyclone.builder.monitor;

import com.tencent.qqmusicplayerprocess.network.base.NetworkException;
import com.tencent.qqmusicplayerprocess.network.base.NetworkResponse;
import com.tencent.qqmusicplayerprocess.network.base.Request;

/** Told when a request's response or error has been delivered. */
public interface DeliverRespMonitor {
    void onSuccess(Request request, NetworkResponse response);

    void onError(Request request, NetworkException error);
}
