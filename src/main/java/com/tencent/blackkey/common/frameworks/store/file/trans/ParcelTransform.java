/*
 * Round-trips a Parcelable through the raw bytes of an Android Parcel, and subclasses supply the
 * Creator that rebuilds the object.
 */
package com.tencent.blackkey.common.frameworks.store.file.trans;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class ParcelTransform<T extends Parcelable> implements ITransform<T> {

    @Override
    public byte[] serialize(T value) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        byte[] data = parcel.marshall();
        parcel.recycle();
        return data;
    }

    @Override
    public T deserialize(byte[] bytes) {
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(bytes, 0, bytes.length);
        // unmarshall leaves the read position at the end of the data, so it must be rewound before
        // createFromParcel reads.
        parcel.setDataPosition(0);
        T data = provideCreator().createFromParcel(parcel);
        parcel.recycle();
        return data;
    }

    protected abstract Parcelable.Creator<T> provideCreator();

}
