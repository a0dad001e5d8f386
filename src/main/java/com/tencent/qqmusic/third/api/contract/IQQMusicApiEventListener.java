/*
 * Binder contract for pushing named events with optional extras from the service to a listener
 * registered through IQQMusicApi.registerEventListener. onEvent on a Proxy writes the event name
 * and then a flag-prefixed Bundle, and transacts one-way. Stub.onTransact reads them in that order
 * and calls the listener's own onEvent.
 */
package com.tencent.qqmusic.third.api.contract;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract interface IQQMusicApiEventListener extends IInterface
{
  /**
   * extras may be null.
   */
  public abstract void onEvent(String event, Bundle extras)
    throws RemoteException;

  public static abstract class Stub extends Binder
    implements IQQMusicApiEventListener
  {
    private static final String DESCRIPTOR = "com.tencent.qqmusic.third.api.contract.IQQMusicApiEventListener";
    static final int TRANSACTION_onEvent = 1;

    public Stub()
    {
      // Registers under the descriptor so a listener used in the same process is called directly.
      attachInterface(this, "com.tencent.qqmusic.third.api.contract.IQQMusicApiEventListener");
    }

    public static IQQMusicApiEventListener asInterface(IBinder binder)
    {
      if (binder == null)
        return null;
      // A local object is returned as is, and a remote binder gets a Proxy; a null binder gives
      // null.
      IInterface localInterface = binder.queryLocalInterface("com.tencent.qqmusic.third.api.contract.IQQMusicApiEventListener");
      if ((localInterface != null) && ((localInterface instanceof IQQMusicApiEventListener)))
        return (IQQMusicApiEventListener)localInterface;
      return new IQQMusicApiEventListener.Stub.Proxy(binder);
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
        data.enforceInterface("com.tencent.qqmusic.third.api.contract.IQQMusicApiEventListener");
        String event = data.readString();
        // A nonzero flag means a Bundle follows; nothing is written to the reply because the call
        // is one-way.
        Bundle extras = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
        onEvent(event, extras);
        return true;
      }
      case 1598968902:
        // Answers a query for the interface descriptor by writing the descriptor string.
        reply.writeString("com.tencent.qqmusic.third.api.contract.IQQMusicApiEventListener");
        return true;
      default:
        return super.onTransact(code, data, reply, flags);
      }
    }

    static class Proxy
      implements IQQMusicApiEventListener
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

      public final void onEvent(String event, Bundle extras)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.tencent.qqmusic.third.api.contract.IQQMusicApiEventListener");
          // Written before the extras, matching the order onTransact reads.
          data.writeString(event);
          if (extras != null)
          {
            data.writeInt(1);
            extras.writeToParcel(data, 0);
          }
          else
          {
            data.writeInt(0);
          }
          // Flag 1 is IBinder.FLAG_ONEWAY, so the service is not blocked while the listener
          // handles the event.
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
