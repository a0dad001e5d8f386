package com.tencent.qqmusic.module.ipcframework.toolbox;

/** The type recorded for a null argument of an IPC call. */
public final class NullArg {
    private NullArg() {
    }
}
