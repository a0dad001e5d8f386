/*
 * Binder interface with a single call, onRemoteCallback(Bundle), in the standard AIDL stub and
 * proxy form. The Proxy writes the interface token, a 1 or 0 null marker and the bundle into a
 * Parcel, then sends transaction 1. Stub.onTransact checks the token, reads the marker and the
 * bundle back in the same order, and calls the local implementation. asInterface chooses between a
 * local object and a new Proxy.
 */
package com.tencent.wns.ipc;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract interface IRemoteCallback extends IInterface
{
  public abstract void onRemoteCallback(Bundle bundle)
    throws RemoteException;

  public static abstract class Stub extends Binder
    implements IRemoteCallback
  {
    private static final String DESCRIPTOR = "com.tencent.wns.ipc.IRemoteCallback";
    static final int TRANSACTION_onRemoteCallback = 1;

    public Stub()
    {
      attachInterface(this, "com.tencent.wns.ipc.IRemoteCallback");
    }

    public static IRemoteCallback asInterface(IBinder binder)
    {
      if (binder == null)
        return null;
      // In the same process the binder is the Stub itself, so calls skip parceling; otherwise a
      // Proxy wraps the remote binder.
      IInterface localInterface = binder.queryLocalInterface("com.tencent.wns.ipc.IRemoteCallback");
      if ((localInterface != null) && ((localInterface instanceof IRemoteCallback)))
        return (IRemoteCallback)localInterface;
      return new Proxy(binder);
    }

    public IBinder asBinder()
    {
      return this;
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {
      switch (code)
      {
      default:
        return super.onTransact(code, data, reply, flags);
      // This value is IBinder.INTERFACE_TRANSACTION, answered with the descriptor.
      case 1598968902:
        reply.writeString("com.tencent.wns.ipc.IRemoteCallback");
        return true;
      // Transaction 1 breaks out of the switch and is handled below.
      case 1:
      }
      data.enforceInterface("com.tencent.wns.ipc.IRemoteCallback");
      // A leading 0 means the caller sent a null bundle.
      Bundle bundle = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
      onRemoteCallback(bundle);
      reply.writeNoException();
      return true;
    }

    static class Proxy
      implements IRemoteCallback
    {
      private IBinder mRemote;

      Proxy(IBinder remote)
      {
        this.mRemote = remote;
      }

      public IBinder asBinder()
      {
        return this.mRemote;
      }

      public void onRemoteCallback(Bundle bundle)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.tencent.wns.ipc.IRemoteCallback");
          if (bundle != null)
          {
            data.writeInt(1);
            bundle.writeToParcel(data, 0);
          }
          else
          {
            data.writeInt(0);
          }
          // Flags 0 make this a two-way call that blocks until onTransact returns; readException
          // then rethrows any exception raised on the other side.
          this.mRemote.transact(1, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          // Both parcels return to the pool even when transact throws.
          reply.recycle();
          data.recycle();
        }
      }
    }
  }
}
