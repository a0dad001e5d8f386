package com.tencent.qqmusic.module.ipcframework.toolbox;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** The service the other process binds to reach this process's IPC end. */
public class IPCService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return IPC.get().getBinder();
    }
}
