/*
 * Removes a timer by id on the service from the host's invoker thread, binding first when needed,
 * and logs the service's return value together with the id.
 */
package com.tencent.wns.ipcclient;

import android.os.RemoteException;

import com.tencent.wns.ipc.IWnsService;

import k.m.x.e.d.WnsLog;

public class RemoveTimerTask extends WnsServiceHost.ServiceTask {

    private final WnsServiceHost host;
    private final String timerId;

    public RemoveTimerTask(WnsServiceHost wnsServiceHost, String id) {
        wnsServiceHost.super();
        host = wnsServiceHost;
        timerId = id;
    }

    @Override
    public void execute() throws RemoteException {
        IWnsService service = host.getOrBindService();
        // Nothing is logged when no binder could be obtained.
        if (service != null) {
            WnsLog.info(WnsServiceHost.TAG, "remove wns Timer=" + service.removeTimer(timerId) + ",id=" + timerId);
        }
    }
}
