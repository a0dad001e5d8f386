package com.tencent.qqmusic.module.ipcframework.exception;

/** An IPC request or response carried no data. */
public class NullDataException extends IPCException {
    public NullDataException() {
        super("IPCData is null.");
    }
}
