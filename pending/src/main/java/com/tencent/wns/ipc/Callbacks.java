/*
 * Adapters that turn raw IPC replies into typed results for subclasses that implement onResult.
 * onReply wraps the reply Bundle in a BizResult or a TransferResult. onError builds a result
 * holding only wnsCode 528. onReply returns false only for a tlv TransferResult that has hasNext
 * set.
 */
package com.tencent.wns.ipc;

import android.os.Bundle;

public final class Callbacks
{
  public static abstract class SimpleCallback extends Callbacks.ResponseCallback
  {
    public final void onError(BundleArgs args, int errorCode)
    {
      BundleArgs.BizResult result = new BundleArgs.BizResult();
      // The errorCode argument is dropped; every error reaches onResult as wnsCode 528.
      result.setWnsCode(528);
      onResult(result);
    }

    public abstract void onResult(BundleArgs.BizResult result);

    public final boolean onReply(BundleArgs args, Bundle bundle)
    {
      onResult(new BundleArgs.BizResult(bundle));
      return true;
    }
  }

  public static abstract class TransferCallback extends Callbacks.ResponseCallback
  {
    public final boolean onReply(BundleArgs args, Bundle bundle)
    {
      BundleArgs.TransferResult result = null;
      try
      {
        result = new BundleArgs.TransferResult(bundle);
      }
      catch (OutOfMemoryError e)
      {
      }
      // copying the reply may run out of memory; report a failed transfer then
      if (result == null)
      {
        result = new BundleArgs.TransferResult();
        result.setTlv(false);
        result.setWnsCode(528);
      }
      // args must be a TransferArgs, or the cast throws ClassCastException.
      onResult((BundleArgs.TransferArgs)args, result);
      // Returns false only when a tlv result has hasNext set; non-tlv results, including the
      // out-of-memory fallback, return true.
      if (result.isTlv())
        return !result.isHasNext();
      return true;
    }

    public final void onError(BundleArgs args, int errorCode)
    {
      BundleArgs.TransferResult result = new BundleArgs.TransferResult();
      result.setWnsCode(528);
      onResult((BundleArgs.TransferArgs)args, result);
    }

    public abstract void onResult(BundleArgs.TransferArgs args, BundleArgs.TransferResult result);
  }

  public static abstract class ResponseCallback
  {
    public abstract void onError(BundleArgs args, int errorCode);

    public abstract boolean onReply(BundleArgs args, Bundle bundle);
  }
}
