/*
 * Runs its own looper thread and receives transfer outcomes from its TransferAgent, posting each
 * as a message to that thread. Message 2 carries a RecvData and message 3 an ErrorEvent; on the
 * thread both only stamp the request's lastActiveTime. Message 1 expects a Request, stamps
 * startTime and hands it to the agent for sending.
 */
package com.tencent.wns.sender;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.tencent.component.logger.AppLogger;
import com.tencent.wns.client.WnsClient;

public final class SenderManager extends HandlerThread
  implements TransferAgent.ResultListener
{
  /**
   * Static, so each new SenderManager replaces the handler that the listener methods of every
   * instance post to.
   */
  private static SenderHandler handler;
  private WnsClient client;
  private TransferAgent transferAgent;

  public SenderManager(WnsClient client)
  {
    super("SenderManager");
    this.client = client;
    this.transferAgent = new TransferAgent(client, this);
    // start must precede getLooper, which waits until the thread's looper exists, so the handler
    // can be built on it.
    start();
    handler = new SenderHandler(getLooper());
  }

  public final boolean onRecvData(Request request, Response response)
  {
    if (handler == null)
      AppLogger.e("SenderManager", "recvData mHandler == null");
    RecvData recvData = new RecvData(request, response);
    Message message = handler.obtainMessage(2, recvData);
    return handler.sendMessage(message);
  }

  public final boolean onError(Request request, int errorCode, String errorText)
  {
    if (handler == null)
      AppLogger.e("SenderManager", "onError mHandler == null");
    ErrorEvent errorEvent = new ErrorEvent(request, errorCode, errorText);
    Message message = handler.obtainMessage(3, errorEvent);
    return handler.sendMessage(message);
  }

  final class SenderHandler extends Handler
  {
    SenderHandler(Looper looper)
    {
      super(looper);
    }

    public final void handleMessage(Message message)
    {
      switch (message.what)
      {
      default:
        return;
      case 1:
        Request request = (Request)message.obj;
        request.startTime = System.currentTimeMillis();
        // "proxy.cgi" requests are sent without compression and all other commands with it.
        if (!request.cmd.equals("proxy.cgi"))
        {
          SenderManager.this.transferAgent.send(request, true);
          return;
        }
        AppLogger.e("eddy", "compressed = false");
        SenderManager.this.transferAgent.send(request, false);
        return;
      case 2:
        RecvData recvData = (RecvData)message.obj;
        recvData.request.lastActiveTime = System.currentTimeMillis();
        return;
      // Case 3 leaves the switch without returning, so only it reaches the code below.
      case 3:
      }
      ErrorEvent errorEvent = (ErrorEvent)message.obj;
      errorEvent.request.lastActiveTime = System.currentTimeMillis();
    }
  }
}
