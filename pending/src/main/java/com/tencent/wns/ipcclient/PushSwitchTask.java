/*
 * Carries one push-switch setting to the service. On the host's invoker thread it binds the
 * service if needed and calls setPushSwitch with the stored uin, restart flag and flags.
 */
package com.tencent.wns.ipcclient;

import android.os.RemoteException;

import com.tencent.wns.ipc.IWnsService;

public class PushSwitchTask extends WnsServiceHost.ServiceTask {

    private final WnsServiceHost wnsServiceHost;
    private final long uin;
    private final boolean restart;
    private final int flags;

    public PushSwitchTask(WnsServiceHost wnsServiceHost, long uin, boolean restart, int flags) {
        wnsServiceHost.super();
        this.wnsServiceHost = wnsServiceHost;
        this.uin = uin;
        this.restart = restart;
        this.flags = flags;
    }

    @Override
    public void execute() throws RemoteException {
        IWnsService service = wnsServiceHost.getOrBindService();
        // When binding gives up and returns null, the setting is dropped with no retry and no log.
        if (service != null) {
            service.setPushSwitch(uin, restart, flags);
        }
    }
}
