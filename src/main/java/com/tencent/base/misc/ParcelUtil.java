/*
 * Writes and reads nullable byte arrays through an Android Parcel, and closes common I/O objects
 * without throwing. writeBytes and readBytes must be called in matching order, because the int
 * written first tells readBytes whether any array data follows.
 */
package com.tencent.base.misc;

import android.os.Parcel;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.Reader;
import java.io.Writer;

public final class ParcelUtil {
    public static void writeBytes(Parcel parcel, byte[] data) {
        if (data == null) {
            // -1 marks null, so readBytes can tell null apart from an empty array, which is
            // written with length 0.
            parcel.writeInt(-1);
            return;
        }
        parcel.writeInt(data.length);
        parcel.writeByteArray(data);
    }

    public static byte[] readBytes(Parcel parcel) {
        byte[] data;
        int length = parcel.readInt();
        // Any negative length yields null; a non-negative length sizes the array that
        // readByteArray fills.
        if (length >= 0) {
            data = new byte[length];
            parcel.readByteArray(data);
        } else {
            data = null;
        }
        return data;
    }

    /**
     * Returns true only when obj is one of the five listed types and close succeeds; null, any
     * other type, or an IOException gives false.
     */
    public static boolean closeDataObject(Object obj) {
        if (obj == null) {
            return false;
        }
        try {
            if (obj instanceof InputStream) {
                ((InputStream) obj).close();
            } else if (obj instanceof OutputStream) {
                ((OutputStream) obj).close();
            } else if (obj instanceof Reader) {
                ((Reader) obj).close();
            } else if (obj instanceof Writer) {
                ((Writer) obj).close();
            } else if (obj instanceof RandomAccessFile) {
                ((RandomAccessFile) obj).close();
            } else {
                return false;
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
