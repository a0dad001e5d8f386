/*
 * Binder contract for calling the music app from another process: a blocking execute, a one-way
 * executeAsync that answers through a callback, and registration of listeners for named events. A
 * client turns an IBinder into this interface with Stub.asInterface. That returns the local object
 * in the same process, or a Proxy that writes each call into a Parcel and transacts it. The
 * service extends Stub, whose onTransact reads the call back and dispatches to its own
 * implementation. Proxy and onTransact must use the same transaction code and field order for each
 * method.
 */
package com.tencent.qqmusic.third.api.contract;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public abstract interface IQQMusicApi extends IInterface
{
  /**
   * Blocks until the service replies; the returned Bundle may be null.
   */
  public abstract Bundle execute(String action, Bundle params)
    throws RemoteException;

  /**
   * Returns without waiting; any result arrives later through callback.onReturn.
   */
  public abstract void executeAsync(String action, Bundle params, IQQMusicApiCallback callback)
    throws RemoteException;

  public abstract Bundle registerEventListener(List<String> events, IQQMusicApiEventListener listener)
    throws RemoteException;

  public abstract Bundle unregisterEventListener(List<String> events, IQQMusicApiEventListener listener)
    throws RemoteException;

  public static abstract class Stub extends Binder
    implements IQQMusicApi
  {
    /**
     * Interface token that every Proxy call writes and onTransact checks.
     */
    private static final String DESCRIPTOR = "com.tencent.qqmusic.third.api.contract.IQQMusicApi";
    static final int TRANSACTION_execute = 1;
    static final int TRANSACTION_executeAsync = 2;
    static final int TRANSACTION_registerEventListener = 3;
    static final int TRANSACTION_unregisterEventListener = 4;

    public Stub()
    {
      // Registers this object under the descriptor so queryLocalInterface finds it and in-process
      // callers skip marshalling.
      attachInterface(this, "com.tencent.qqmusic.third.api.contract.IQQMusicApi");
    }

    public static IQQMusicApi asInterface(IBinder binder)
    {
      if (binder == null)
        return null;
      IInterface localInterface = binder.queryLocalInterface("com.tencent.qqmusic.third.api.contract.IQQMusicApi");
      if ((localInterface != null) && ((localInterface instanceof IQQMusicApi)))
        return (IQQMusicApi)localInterface;
      return new IQQMusicApi.Stub.Proxy(binder);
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
      case 1:
      {
        // Throws if the caller's token names a different interface.
        data.enforceInterface("com.tencent.qqmusic.third.api.contract.IQQMusicApi");
        String action = data.readString();
        // An int flag before each Bundle encodes null: 0 means absent, nonzero means a Bundle
        // follows.
        Bundle params = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
        Bundle result = execute(action, params);
        // Must come first in the reply, because Proxy calls readException before reading the
        // result.
        reply.writeNoException();
        if (result != null)
        {
          reply.writeInt(1);
          // Flag 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE, marking the Bundle as a return
          // value.
          result.writeToParcel(reply, 1);
        }
        else
        {
          reply.writeInt(0);
        }
        return true;
      }
      case 2:
      {
        data.enforceInterface("com.tencent.qqmusic.third.api.contract.IQQMusicApi");
        String action = data.readString();
        Bundle params = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
        // The callback binder becomes a Proxy back into the caller, or null if none was sent; no
        // reply is written because the call is one-way.
        executeAsync(action, params, IQQMusicApiCallback.Stub.asInterface(data.readStrongBinder()));
        return true;
      }
      case 3:
      {
        data.enforceInterface("com.tencent.qqmusic.third.api.contract.IQQMusicApi");
        List<String> events = data.createStringArrayList();
        // The listener arrives as a binder and is wrapped so the service can call onEvent back in
        // the registering process.
        IQQMusicApiEventListener listener = IQQMusicApiEventListener.Stub.asInterface(data.readStrongBinder());
        Bundle result = registerEventListener(events, listener);
        reply.writeNoException();
        if (result != null)
        {
          reply.writeInt(1);
          result.writeToParcel(reply, 1);
        }
        else
        {
          reply.writeInt(0);
        }
        return true;
      }
      case 4:
      {
        data.enforceInterface("com.tencent.qqmusic.third.api.contract.IQQMusicApi");
        List<String> events = data.createStringArrayList();
        IQQMusicApiEventListener listener = IQQMusicApiEventListener.Stub.asInterface(data.readStrongBinder());
        Bundle result = unregisterEventListener(events, listener);
        reply.writeNoException();
        if (result != null)
        {
          reply.writeInt(1);
          result.writeToParcel(reply, 1);
        }
        else
        {
          reply.writeInt(0);
        }
        return true;
      }
      // Answers a query for the interface descriptor by writing the descriptor string.
      case 1598968902:
        reply.writeString("com.tencent.qqmusic.third.api.contract.IQQMusicApi");
        return true;
      default:
        // Unknown codes fall through to Binder's default handling.
        return super.onTransact(code, data, reply, flags);
      }
    }

    static class Proxy
      implements IQQMusicApi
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

      public final Bundle execute(String action, Bundle params)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.tencent.qqmusic.third.api.contract.IQQMusicApi");
          data.writeString(action);
          if (params != null)
          {
            data.writeInt(1);
            params.writeToParcel(data, 0);
          }
          else
          {
            data.writeInt(0);
          }
          // Blocks until the service's onTransact returns; readException then rethrows any
          // exception the service reported.
          this.mRemote.transact(1, data, reply, 0);
          reply.readException();
          return reply.readInt() != 0 ? Bundle.CREATOR.createFromParcel(reply) : null;
        }
        finally
        {
          // Both parcels go back to the pool whether the call succeeds or throws.
          reply.recycle();
          data.recycle();
        }
      }

      public final void executeAsync(String action, Bundle params, IQQMusicApiCallback callback)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.tencent.qqmusic.third.api.contract.IQQMusicApi");
          data.writeString(action);
          if (params != null)
          {
            data.writeInt(1);
            params.writeToParcel(data, 0);
          }
          else
          {
            data.writeInt(0);
          }
          data.writeStrongBinder(callback != null ? callback.asBinder() : null);
          // Flag 1 is IBinder.FLAG_ONEWAY, so the call returns at once and no reply parcel is
          // used.
          this.mRemote.transact(2, data, null, 1);
        }
        finally
        {
          data.recycle();
        }
      }

      public final Bundle registerEventListener(List<String> events, IQQMusicApiEventListener listener)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.tencent.qqmusic.third.api.contract.IQQMusicApi");
          data.writeStringList(events);
          // Sends the listener as a binder so the service can reach it later.
          data.writeStrongBinder(listener != null ? listener.asBinder() : null);
          this.mRemote.transact(3, data, reply, 0);
          reply.readException();
          return reply.readInt() != 0 ? Bundle.CREATOR.createFromParcel(reply) : null;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public final Bundle unregisterEventListener(List<String> events, IQQMusicApiEventListener listener)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.tencent.qqmusic.third.api.contract.IQQMusicApi");
          data.writeStringList(events);
          data.writeStrongBinder(listener != null ? listener.asBinder() : null);
          this.mRemote.transact(4, data, reply, 0);
          reply.readException();
          return reply.readInt() != 0 ? Bundle.CREATOR.createFromParcel(reply) : null;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
    }
  }
}
