/*
 * Sends a Request through the client and sorts the result passed back to its callback. send checks
 * the uid and encoded payload, fills a TransferArgs and stores the request as its tag. The
 * callback splits first on the transport code, then on the business code: errors go to the
 * ResultListener's onError, replies are decoded and go to onRecvData, and login-related codes also
 * broadcast a relogin intent.
 */
package com.tencent.wns.sender;

import android.content.Intent;
import android.text.TextUtils;

import com.tencent.base.AppContext;
import com.tencent.component.logger.AppLogger;
import com.tencent.wns.access.AccessCollector;
import com.tencent.wns.access.ReportEntry;
import com.tencent.wns.client.WnsClient;
import com.tencent.wns.data.ErrorMessages;
import com.tencent.wns.ipc.BundleArgs;
import com.tencent.wns.ipc.Callbacks;

public final class TransferAgent
{
  private WnsClient client;
  ResultListener resultListener;
  private Callbacks.TransferCallback transferCallback = new Callbacks.TransferCallback()
  {
    public final void onResult(BundleArgs.TransferArgs args, BundleArgs.TransferResult result)
    {
      // The tag is the Request stored by send, so every result maps back to its request.
      Request request = (Request)args.tag;
      int wnsCode = result.getWnsCode();
      if (wnsCode == 0)
      {
        int bizCode = result.getBizCode();
        AppLogger.i("WnsTransferAgent", "transfer succeed bizCode:" + result.getBizCode() + ", wnsCode:" + result.getWnsCode() + ", req:" + request);
        // Code -4002 only broadcasts "not login": the listener hears neither an error nor data.
        if (bizCode == -4002)
        {
          TransferAgent.sendReloginBroadcast("not login");
          return;
        }
        // -4001 reports the error to the listener but sends no broadcast; -10013 below does both.
        if (bizCode == -4001)
        {
          String errorMsg = ErrorMessages.getErrorMessage(bizCode);
          notifyError(request, bizCode, errorMsg);
          AppLogger.i("WnsTransferAgent", "need re-login :" + bizCode + ", errorMsg:" + errorMsg + ", req:" + request);
          return;
        }
        if (bizCode == -10013)
        {
          String errorMsg = ErrorMessages.getErrorMessage(bizCode, result.getBizMsg());
          notifyError(request, bizCode, errorMsg);
          TransferAgent.sendReloginBroadcast(errorMsg);
          AppLogger.i("WnsTransferAgent", "need re-login :" + bizCode + ", errorMsg:" + errorMsg + ", req:" + request);
          return;
        }
        // isTlv fills the response's compressed flag and isHasNext its needDecode flag; the
        // business code becomes its returnCode.
        Response response = request.decode(result.getBizBuffer(), bizCode, result.isTlv(), result.isHasNext());
        if (TransferAgent.this.resultListener != null)
          TransferAgent.this.resultListener.onRecvData(request, response);
        byte[] busiData = args.getBusiData();
        byte[] bizBuffer = result.getBizBuffer();
        if ((request != null) && (response != null) && (busiData != null) && (busiData.length != 0) && (bizBuffer != null) && (bizBuffer.length != 0))
        {
          byte[] cachedBytes = request.cachedBytes;
          // a non-empty reply that could not be unpacked is reported
          if (((cachedBytes == null) || (cachedBytes.length == 0)) && (response.jceResponse == null))
          {
            // Entry slots are set by index: 2 a fixed 777, 4 the uid, 13 the prefixed command, 6
            // and 7 the payload and reply lengths, 5 zero.
            ReportEntry reportEntry = AccessCollector.getInstance().createReport();
            reportEntry.set(0, "wns.jce.unpack");
            reportEntry.set(2, 777);
            reportEntry.set(4, request.mUid);
            reportEntry.set(13, TransferAgent.buildCommand(request));
            reportEntry.set(6, busiData.length);
            reportEntry.set(7, bizBuffer.length);
            reportEntry.set(5, 0L);
            AccessCollector.getInstance().reportData(reportEntry, true);
            AccessCollector.getInstance();
            AccessCollector.flush();
            return;
          }
        }
      }
      else
      {
        String errorMsg = ErrorMessages.getErrorMessage(wnsCode, result.getBizMsg());
        AppLogger.e("WnsTransferAgent", "transfer failed errCode:" + wnsCode + ", errorMsg:" + errorMsg + ", req:" + request);
        // Worked case: the first -808 on a request with mType 0 raises networkRetryCount from 0 to
        // 1 and resends; a second -808 fails the check, logs and falls through to notifyError
        // below.
        if (wnsCode == -808)
        {
          if ((request.mType == 0) && (request.networkRetryCount <= 0))
          {
            request.networkRetryCount = (1 + request.networkRetryCount);
            AppLogger.i("WnsTransferAgent", "transfer succeed but network unstable, retry req:" + request);
            // The resend asks for compression even when the first send of a "proxy.cgi" request
            // did not.
            TransferAgent.this.send(request, true);
            return;
          }
          AppLogger.i("WnsTransferAgent", "transfer succeed but network unstable, reach max retry count, req:" + request);
        }
        else if ((wnsCode == -603) || (wnsCode == 1941) || (wnsCode == 1950) || (wnsCode == 1951) || (wnsCode == 1952) || (wnsCode == 1953))
        {
          // Code 1952, or the text "invalid refresh_token", swaps in a fixed user message before
          // it is both reported and broadcast.
          if ((wnsCode == 1952) || ((errorMsg != null) && (errorMsg.equals("invalid refresh_token"))))
            errorMsg = "你的账号在另一台手机登录，导致登录态失效，请重新登录";
          notifyError(request, wnsCode, errorMsg);
          sendReloginBroadcast(errorMsg);
          return;
        }
        // Any other transport code, and -808 once its resend is used up, ends here.
        notifyError(request, wnsCode, errorMsg);
      }
    }
  };

  public TransferAgent(WnsClient client, ResultListener resultListener)
  {
    this.client = client;
    this.resultListener = resultListener;
  }

  /**
   * Prefixes the command with Request.cmdPrefix, e.g. "proxy.cgi" becomes "kg.proxy.cgi"; the
   * payload key in encode still uses "cgi".
   */
  static String buildCommand(Request request)
  {
    return Request.getCmdPrefix() + request.cmd;
  }

  /**
   * needCompress goes straight into the args; a null request returns false with no listener call.
   */
  public final boolean send(Request request, boolean needCompress)
  {
    if (request == null)
      return false;
    String command = buildCommand(request);
    BundleArgs.TransferArgs transferArgs = new BundleArgs.TransferArgs();
    if (request.mUid == null)
    {
      AppLogger.e("WnsTransferAgent", "fail to send data, request uid is null, req:" + request);
      // A missing uid is reported as -603, the same code the callback treats as a login failure,
      // but here no relogin broadcast is sent.
      notifyError(request, -603, "无登录态，请先登录");
      return false;
    }
    transferArgs.setUid(request.mUid);
    try
    {
      transferArgs.setAccountUin(Long.parseLong(request.mUid));
    }
    catch (Exception e)
    {
      // a uid that is not numeric leaves the account uin unset
    }
    transferArgs.setBusiData(request.encode());
    transferArgs.setCommand(command);
    transferArgs.setNeedCompress(needCompress);
    transferArgs.setRetryCount(request.getRetryCount());
    transferArgs.setRetryFlag(request.getCanRetry());
    transferArgs.setRetryPkgId(request.getPkgId());
    transferArgs.setTimeout(request.getTimeout());
    transferArgs.setTlvFlag(request.supportPiece);
    transferArgs.setPriority(request.getPriority());
    transferArgs.tag = request;
    // An empty uid or a null payload from encode fails here with -101 and returns false.
    boolean valid = (!TextUtils.isEmpty(transferArgs.getUid())) && (transferArgs.getBusiData() != null) && (transferArgs.getCommand().length() > 0);
    if (!valid)
    {
      AppLogger.e("WnsTransferAgent", "fail to send data, check request failed, req:" + request);
      notifyError(request, -101, "参数错误");
      return false;
    }
    WnsClient wnsClient = this.client;
    if (wnsClient != null)
      wnsClient.sendTransfer(transferArgs, this.transferCallback);
    return true;
  }

  void notifyError(Request request, int errorCode, String errorText)
  {
    if (this.resultListener != null)
      this.resultListener.onError(request, errorCode, errorText);
  }

  /**
   * Called from the callback for -10013, -4002 and the transport login codes, after any
   * notifyError.
   */
  static void sendReloginBroadcast(String message)
  {
    Intent intent = new Intent("login_action_need_relogin");
    intent.putExtra("login_extra_relogin_msg", message);
    androidx.h.a.a_2.G(AppContext.getApplicationContext()).e(intent);
  }

  /**
   * SenderManager implements this, posting each call to its own thread; TransferAgent discards the
   * returned booleans.
   */
  public static abstract interface ResultListener
  {
    public abstract boolean onRecvData(Request request, Response response);

    public abstract boolean onError(Request request, int errorCode, String errorText);
  }
}
