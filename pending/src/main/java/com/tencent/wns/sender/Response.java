/*
 * Holds what Request.decode derives from a reply, in package-private fields.
 */
package com.tencent.wns.sender;

import com.d.b.a.f_2;

public final class Response
{
	boolean isCompressed;
	boolean needDecode;
	int returnCode;
	String errorMsg;
	Object decodedData;
	f_2 jceResponse;
	byte[] responseBytes;
}
