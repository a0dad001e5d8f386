/*
 * Passes a uin's guest-mode flag to the service from the host's invoker thread, binding first when
 * needed.
 */
package com.tencent.wns.ipcclient;

import android.os.RemoteException;

import com.tencent.wns.ipc.IWnsService;

import k.m.x.e.d.WnsLog;

public class SetGuestModeTask extends WnsServiceHost.ServiceTask {

    private final WnsServiceHost host;
    private final long uin;
    private final boolean flag;

    public SetGuestModeTask(WnsServiceHost host, long uin, boolean flag) {
        host.super();
        this.host = host;
        this.uin = uin;
        this.flag = flag;
    }

    @Override
    public void execute() throws RemoteException {
        // This is logged before binding, so the line appears even when the call is later dropped
        // because no binder was obtained.
        WnsLog.info(WnsServiceHost.TAG, "setGuestMode: uin=" + uin + "  ,  guestMode: " + flag);
        IWnsService service = host.getOrBindService();
        if (service != null) {
            service.setGuestMode(uin, flag);
        }
    }
}
