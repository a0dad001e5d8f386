/*
 * Converts IPCData to a byte array and back by writing it into a pooled Parcel, which each method
 * recycles before returning. sizeOf measures the same encoding that marshall produces, so a caller
 * can check it against a limit first.
 */
package com.tencent.qqmusic.module.ipcframework.toolbox;

import android.os.Parcel;

import com.tencent.qqmusic.module.ipcframework.core.IPCData;

/** IPCData to bytes and back, through a Parcel. */
public class Marshaller {
    /** The parcelled size in bytes (binders included, which marshall() refuses). */
    public int sizeOf(IPCData data) {
        Parcel parcel = Parcel.obtain();
        try {
            data.writeToParcel(parcel, 0);
            return parcel.dataSize();
        } finally {
            parcel.recycle();
        }
    }

    public byte[] marshall(IPCData data) {
        Parcel parcel = Parcel.obtain();
        try {
            data.writeToParcel(parcel, 0);
            return parcel.marshall();
        } finally {
            parcel.recycle();
        }
    }

    public IPCData unmarshall(byte[] bytes) {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.unmarshall(bytes, 0, bytes.length);
            // Parcel.unmarshall leaves the position at the end, so it has to be rewound before the
            // data can be read; bytes must not be null.
            parcel.setDataPosition(0);
            return IPCData.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }
}
