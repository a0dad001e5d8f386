/*
 * Converts f_2 objects to and from byte arrays through e_2 output and d_2 input objects, calling
 * cA("UTF-8") on each.
 */
package com.tencent.wns.util;

import com.d.b.a.d_2;
import com.d.b.a.e_2;
import com.d.b.a.f_2;
import com.d.b.a.h_2;
import com.tencent.wns.log.WnsLogger;

import java.nio.ByteBuffer;

public class WupUtil
{
    /**
     * Text of the latest failure reported through the encode callback, written under the class
     * lock.
     */
    private static String lastErrorMessage;
    
	public static byte[] encode(final f_2 jceStruct)
	{
	    if (jceStruct == null)
	        return null;
        
		e_2 outputStream = new e_2();
        
		outputStream.cA("UTF-8");
        // Logs each reported IllegalArgumentException with the buffer and both lengths, and
        // records the same details in lastErrorMessage.
        outputStream.bSq = new h_2() {
            @Override
            public void a(IllegalArgumentException e, ByteBuffer bs, int oldLen, int newLen) {
                WnsLogger.e("WUPTOOL", "IllegalArgumentException bs = " + bs + " oldLen = " + oldLen + " newLen = " + newLen, e);
                
                synchronized (WupUtil.class) {                    
                    lastErrorMessage = " IllegalArgumentException bs = " + bs + " oldLen = " + oldLen + " newLen = " + newLen;
                }
            }
        };
        
		jceStruct.a(outputStream);
        
		// Copies only the bytes before the buffer's position: 12 written bytes give a 12-byte
		// result even if the backing array is larger.
		final ByteBuffer byteBuffer = outputStream.bSn;
		final int bufferSize = byteBuffer.position();
		final byte[] buf = new byte[bufferSize];
		final byte[] array = byteBuffer.array();
		System.arraycopy(array, 0, buf, 0, bufferSize);
        
		return buf;
	}
	
	/**
	 * Null or empty input returns null. Access or instantiation failures also return null, while
	 * other exceptions from reading propagate.
	 */
	public static <T extends f_2> T decode(final Class<T> jceStructClass, final byte[] wup) {
		if ((wup == null) || (wup.length <= 0))
			return null;
        
		try {
			final T t = jceStructClass.newInstance();
			d_2 jceInputStream = new d_2(wup);
			jceInputStream.cA("UTF-8");
			t.a(jceInputStream);
			return t;
		}
		catch (IllegalAccessException e) {
		}
		catch (InstantiationException e2) {
		}
		return null;
	}
}
