/*
 * Turns a network result delivered through the binder stub into exactly one call to onData or
 * onError, unless a code listener swallows it. onResult rejects a null response, a nonzero
 * errorCode, or a status code that RequestDispatcher.isRequestActive refuses, and only then calls
 * handleResponse. Every failure goes through notifyError, which first asks hasHandler whether
 * listenersByCode has an intercepting listener for that code.
 */
package com.tencent.qqmusic.business.musicdownload.callback;

import android.os.RemoteException;
import android.util.SparseArray;

import com.tencent.qqmusicplayerprocess.network.OnResultListener;
import com.tencent.qqmusicplayerprocess.network.base.CodeListener;
import com.tencent.qqmusicplayerprocess.network.CommonResponse;
import com.tencent.qqmusicplayerprocess.network.RequestDispatcher;

import java.util.List;

public abstract class DownloadCallback extends OnResultListener.Stub {
  /**
   * Null means no listeners; the keys are whatever codes notifyError or handleResponse look up.
   */
  public SparseArray<List<CodeListener>> listenersByCode = null;
  
  @Override
  public final void onResult(CommonResponse response)
    throws RemoteException
  {
    if (response == null)
    {
      notifyError(1200001);
      return;
    }
    if (response.errorCode != 0)
    {
      notifyError(response.errorCode);
      return;
    }
    // When the check fails, the status code itself is reported as the error code.
    if (!RequestDispatcher.isRequestActive(response.statusCode))
    {
      notifyError(response.statusCode);
      return;
    }
    handleResponse(response);
  }
  
  protected abstract void onData(byte[] data);
  
  protected abstract void onError(int code);
  
  protected void handleResponse(CommonResponse respose)
  {
    byte[] result = respose.responseData;
    // An empty array counts as missing data and gets the same code as a null response.
    if (result == null || (result != null && result.length == 0)) 
    {
      notifyError(1200001);
	  return;
    }
    // An intercepting listener for retCode suppresses onData entirely, with no error reported.
    if (hasHandler(respose.retCode)) return;
    onData(result);
  }
  
  protected final boolean hasHandler(int code)
  {
    if (this.listenersByCode == null) {
      return false;
    }
    List<CodeListener> listeners = this.listenersByCode.get(code);
    if (listeners == null) {
      return false;
    }
    // Example: listeners [stopPropagation without intercept, intercept] stop at the first, so this
    // returns false.
    boolean handled = false;
    // Any intercepting listener marks the code as handled; a stopping listener ends the scan.
    for (CodeListener listener : listeners)
    {
      if (listener.intercept) {
        handled = true;
      }
      if (listener.stopPropagation) {
        break;
      }
    }
    return handled;
  }
  
  protected final void notifyError(int code)
  {
    if (!hasHandler(code)) {
      onError(code);
    }
  }
}
