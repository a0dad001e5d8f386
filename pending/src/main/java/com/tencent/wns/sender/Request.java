/*
 * Base for outgoing requests: packs a command's payload into bytes for sending and turns reply
 * bytes back into a Response. Unless cachedBytes holds data, encode builds a d_2 keyed by
 * hostUidKey and by the command, and decode reads the reply under the same command key, with "cgi"
 * standing in for "proxy.cgi" both ways. TransferAgent reads the retry, timeout and priority
 * getters when it fills its send arguments.
 */
package com.tencent.wns.sender;

import android.text.TextUtils;

import com.d.a.a.d_2;
import com.d.b.a.f_2;
import com.tencent.component.logger.AppLogger;

import java.lang.ref.WeakReference;

public abstract class Request
{
	public static String cmdPrefix = "kg.";
	public static String hostUidKey = "hostuid";
	private Listener listener;
	private WeakReference<Object> errorListener;
	String cmd;
	private String hostUid;
	protected long pkgId;
	private int requestType;
	protected boolean canRetry;
	protected byte priority;
	boolean supportPiece;
	protected int requestRetryCount;
	int networkRetryCount;
	protected int timeout;
	String mUid;
	/**
	 * When non-empty, encode returns these bytes as they are and decode keeps the raw reply in
	 * responseBytes without unpacking it.
	 */
	byte[] cachedBytes;
	public f_2 jceRequest;
	int mType;
	long startTime;
	long lastActiveTime;

	public static String getCmdPrefix()
	{
		return cmdPrefix;
	}

	public final byte[] encode() {
		byte[] request = this.cachedBytes;
		if ((request != null) && (request.length != 0)) {
			return request;
		}
		// Any exception is logged and gives null, which TransferAgent.send then rejects with error
		// -101.
		try {
			d_2 unipack = new d_2();
			unipack.cy("utf8");

			// An empty or null hostUid is stored as the empty string, so the hostuid key is always
			// put.
			unipack.put(hostUidKey, TextUtils.isEmpty(this.hostUid) ? "" : this.hostUid);

			if ((this.jceRequest != null) && (this.cmd != null) && (this.cmd.length() > 0)) {
				String alias = this.cmd.equals("proxy.cgi") ? "cgi" : this.cmd;
				unipack.put(alias, this.jceRequest);
			}

			request = unipack.CK();
			return request;
		} catch (Exception e) {
			AppLogger.e("Request", "ERROR:", e);
		}return null;
	}

	public final Response decode(byte[] in, int errCode, boolean compressed, boolean needDecode) {
		Response resp = new Response();
		resp.needDecode = needDecode;
		resp.isCompressed = compressed;
		resp.returnCode = errCode;

		byte[] request = this.cachedBytes;
		if ((request != null) && (request.length != 0)) {
			resp.responseBytes = in;
			return resp;
		}

		d_2 unipack = new d_2();
		unipack.cy("utf8");

		// With null input nothing is unpacked: jceResponse stays null and decodedData is the empty
		// d_2.
		if (in != null) {
			try {
				unipack.r(in);

				String msg = null;
				if (unipack.containsKey("msg")) {
					msg = (String)unipack.c("msg", true, null);
					resp.errorMsg = msg;
				}

				String alias = this.cmd.equals("proxy.cgi") ? "cgi" : this.cmd;
				resp.jceResponse = ((f_2)unipack.c(alias, true, null));
			} catch (Throwable e) {
				// Any Throwable from unpacking overrides the caller's code with -604; errorMsg may
				// already have been set from "msg".
				resp.returnCode = -604;
				AppLogger.e("Request", toString() + " decode failed!!!", e);
			}
		}

		resp.decodedData = unipack;
		return resp;
	}

	public final int getRetryCount()
	{
		return this.requestRetryCount;
	}

	public final long getPkgId()
	{
		return this.pkgId;
	}

	public final int getTimeout()
	{
		return this.timeout;
	}

	public final byte getPriority()
	{
		return this.priority;
	}

	public String toString()
	{
		return "Request [mPriority=" + this.priority + ", mRequestRetryCount=" + this.requestRetryCount + ", mCanRequestRetry=" + this.canRetry + ", mPkgId=" + this.pkgId + ", mIsSupportPiece=" + this.supportPiece + ", mTimeout=" + this.timeout + ", mCmd=" + this.cmd + ", mListener=" + this.listener + ", mErrorListener=" + this.errorListener + ", mUid=" + this.mUid + ", req=" + this.jceRequest + ", mRequestType=" + this.requestType + ", mType=" + this.mType + "]";
	}

	public final short getCanRetry()
	{
		return (short)(this.canRetry ? 1 : 0);
	}
}
