package com.f.cyclone.builder;

import com.lordaren.cyclone.builder.monitor.DeliverRespMonitor;
import com.lordaren.cyclone.builder.monitor.DnsMonitor;
import com.tencent.qqmusic.module.common.event.CallbackProxy;

/** The network layer's observers: queued and started requests, deliveries, and other events. */
public abstract class CycloneLifecycle {
    public final CallbackProxy<DnsMonitor> requestMonitors = new CallbackProxy<>();
    public final CallbackProxy<DeliverRespMonitor> deliverMonitors = new CallbackProxy<>();
    public final CallbackProxy<Object> listeners = new CallbackProxy<>();
    public final CallbackProxy<Object> permissionDeniedListeners = new CallbackProxy<>();

    public void onAppExit() {
    }
}
