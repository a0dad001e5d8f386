/*
 * Registers a timer with the service. The host posts it from setTimer; on the invoker thread it
 * binds if needed, calls setTimer with the id, start, end and background-only flag, and logs the
 * service's result.
 */
package com.tencent.wns.ipcclient;

import android.os.RemoteException;

import com.tencent.wns.ipc.IWnsService;

import k.m.x.e.d.WnsLog;

public class SetTimerTask extends WnsServiceHost.ServiceTask {

    private final WnsServiceHost host;
    private final String timerId;
    private final long startTime;
    private final long endTime;
    private final boolean flag;

    public SetTimerTask(WnsServiceHost wnsServiceHost, String id, long start, long end, boolean onlyWhenInBackground) {
        wnsServiceHost.super();
        host = wnsServiceHost;
        timerId = id;
        startTime = start;
        endTime = end;
        flag = onlyWhenInBackground;
    }

    @Override
    public void execute() throws RemoteException {
        IWnsService service = host.getOrBindService();
        if (service != null) {
            // The current wall-clock time is logged next to start and end, so the timer window can
            // be compared with the moment the call ran.
            WnsLog.info(WnsServiceHost.TAG, "set wns Timer=" + service.setTimer(timerId, startTime, endTime, flag) + ", id=" + timerId + ",start=" + startTime + ",end=" + endTime + ",now=" + System.currentTimeMillis());
        }
    }
}
