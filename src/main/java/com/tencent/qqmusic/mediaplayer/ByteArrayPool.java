/*
 * Keeps at most one spare byte array each of length 1024, 4096 and 8192 in static slots, shared by
 * all threads through class-level synchronization. recycle fills an empty slot and getStatic
 * empties it, so a pooled array goes to one caller at a time.
 */
package com.tencent.qqmusic.mediaplayer;

import com.tencent.qqmusic.mediaplayer.util.PlayerLog;

public final class ByteArrayPool {

    private static byte[] buffer1024 = null;
    private static byte[] buffer4096 = null;
    private static byte[] buffer8192 = null;

    /**
     * A full slot or any other length means the array is not kept. The result is null in every
     * case, so writing buf = recycle(buf) also clears the caller's reference.
     */
    public synchronized static byte[] recycle(byte[] buffer) {
        if(buffer == null) {
            return null;
        }
        if (buffer.length == 1024 && buffer1024 == null) {
            buffer1024 = buffer;
        } else if (buffer.length == 4096 && buffer4096 == null) {
            buffer4096 =buffer;
        } else if (buffer.length == 8192 && buffer8192 == null) {
            buffer8192 = buffer;
        }
        return null;
    }

    /**
     * A pooled array comes back with the bytes of its last use, whereas a new array is
     * zero-filled. An empty slot or any other length allocates a new array.
     */
    public synchronized static byte[] getStatic(int length) {
        PlayerLog.d("CBM", "cache get:" + length);
        if ((length == 1024) && buffer1024 != null) {
            byte[] buffer = buffer1024;
            buffer1024 = null;
            return buffer;
        } else if ((length == 4096) && buffer4096 != null) {
            byte[] buffer = buffer4096;
            buffer4096 = null;
            return buffer;
        } else if ((length == 8192) && buffer8192 != null) {
            byte[] buffer = buffer8192;
            buffer8192 = null;
            return buffer;
        }
        return new byte[length];
    }
}
