/*
 * Sends one key/value extra parameter to the service when run on the host's invoker thread; the
 * host posts it from setExtraParam, including the background state.
 */
package com.tencent.wns.ipcclient;

import android.os.RemoteException;

import com.tencent.wns.ipc.IWnsService;

public class SetExtraParamTask extends WnsServiceHost.ServiceTask {

    private final WnsServiceHost host;
    private final String key;
    private final String value;

    public SetExtraParamTask(WnsServiceHost host, String key, String val) {
        host.super();
        this.host = host;
        this.key = key;
        this.value = val;
    }

    @Override
    public void execute() throws RemoteException {
        IWnsService service = host.getOrBindService();
        // The pair is dropped if binding fails.
        if (service != null) {
            service.setExtraParam(key, value);
        }
    }
}
