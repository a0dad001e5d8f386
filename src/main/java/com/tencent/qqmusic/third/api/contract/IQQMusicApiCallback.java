/*
 * Binder contract for the single one-way result delivery of IQQMusicApi.executeAsync. The client
 * implements Stub and passes it to executeAsync. The service gets a Proxy through Stub.asInterface
 * and calls onReturn, which writes the Bundle into a Parcel and transacts it one-way. The client's
 * onTransact reads it back and calls its own onReturn.
 */
package com.tencent.qqmusic.third.api.contract;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract interface IQQMusicApiCallback extends IInterface
{
  /**
   * The result may be null.
   */
  public abstract void onReturn(Bundle result)
    throws RemoteException;

  public static abstract class Stub extends Binder
    implements IQQMusicApiCallback
  {
    private static final String DESCRIPTOR = "com.tencent.qqmusic.third.api.contract.IQQMusicApiCallback";
    static final int TRANSACTION_onReturn = 1;

    public Stub()
    {
      // Registers under the descriptor so a callback used in the same process is called directly,
      // without a Parcel.
      attachInterface(this, "com.tencent.qqmusic.third.api.contract.IQQMusicApiCallback");
    }

    public static IQQMusicApiCallback asInterface(IBinder binder)
    {
      if (binder == null)
        return null;
      // A local object is returned as is, and a remote binder gets a Proxy; a null binder gives
      // null.
      IInterface localInterface = binder.queryLocalInterface("com.tencent.qqmusic.third.api.contract.IQQMusicApiCallback");
      if ((localInterface != null) && ((localInterface instanceof IQQMusicApiCallback)))
        return (IQQMusicApiCallback)localInterface;
      return new IQQMusicApiCallback.Stub.Proxy(binder);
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
        data.enforceInterface("com.tencent.qqmusic.third.api.contract.IQQMusicApiCallback");
        // A nonzero flag means a Bundle follows; nothing is written to the reply because the call
        // is one-way.
        Bundle result = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
        onReturn(result);
        return true;
      }
      case 1598968902:
        // Answers a query for the interface descriptor by writing the descriptor string.
        reply.writeString("com.tencent.qqmusic.third.api.contract.IQQMusicApiCallback");
        return true;
      default:
        return super.onTransact(code, data, reply, flags);
      }
    }

    static class Proxy
      implements IQQMusicApiCallback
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

      public final void onReturn(Bundle result)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.tencent.qqmusic.third.api.contract.IQQMusicApiCallback");
          if (result != null)
          {
            data.writeInt(1);
            result.writeToParcel(data, 0);
          }
          else
          {
            data.writeInt(0);
          }
          // Flag 1 is IBinder.FLAG_ONEWAY, so the caller does not wait for the client's onReturn.
          this.mRemote.transact(1, data, null, 1);
        }
        finally
        {
          data.recycle();
        }
      }
    }
  }
}
