package com.tencent.qqmusic.module.ipcframework.core;

import com.tencent.qqmusic.module.ipcframework.exception.IPCException;

/** Carries IPCData to the other process: pack before sending, transact, unpack what arrives. */
public interface IBridge {
    IPCData pack(IPCData data) throws IPCException;

    IPCData unpack(IPCData data) throws IPCException;

    IPCData transact(IPCData data) throws IPCException;
}
