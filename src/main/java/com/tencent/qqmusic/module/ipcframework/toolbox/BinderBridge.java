/*
 * Passes IPCData unchanged through pack and unpack and sends it with the ITransactor given to
 * setTransactor, which another thread may replace at any time.
 */
package com.tencent.qqmusic.module.ipcframework.toolbox;

import android.os.RemoteException;

import com.tencent.qqmusic.module.ipcframework.core.IBridge;
import com.tencent.qqmusic.module.ipcframework.core.IPCData;
import com.tencent.qqmusic.module.ipcframework.exception.IPCException;
import com.tencent.qqmusic.module.ipcframework.exception.TransactionException;

/** Sends IPCData through the other end's ITransactor as it is. */
public class BinderBridge implements IBridge {
    private volatile ITransactor transactor;

    public void setTransactor(ITransactor transactor) {
        this.transactor = transactor;
    }

    @Override
    public IPCData pack(IPCData data) throws IPCException {
        return data;
    }

    @Override
    public IPCData unpack(IPCData data) throws IPCException {
        return data;
    }

    /** A one-way call returns the data it sent; a failed transaction throws TransactionException. */
    @Override
    public IPCData transact(IPCData data) throws IPCException {
        // Read once into a local variable so that a concurrent setTransactor cannot swap it or set
        // it to null between the check and the call.
        ITransactor t = transactor;
        if (t == null) {
            throw new IPCException("No transactor connected.");
        }
        try {
            if (data.isOneWay()) {
                t.oneWayTransact(data);
                return data;
            }
            return t.transact(data);
        } catch (RemoteException | RuntimeException e) {
            throw new TransactionException(e);
        }
    }
}
