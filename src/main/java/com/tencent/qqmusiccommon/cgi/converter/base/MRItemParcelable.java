package com.tencent.qqmusiccommon.cgi.converter.base;

import android.os.Parcel;

/** Writes one request param or response value to a Parcel and reads it back, and prints it. */
public interface MRItemParcelable<T> {
    void toParcel(Parcel dest, int flags, T data);

    T fromParcel(Parcel src);

    String toString(T data);

    default void writeItem(Parcel dest, int flags, T data) {
        toParcel(dest, flags, data);
    }

    default T readItem(Parcel src) {
        return fromParcel(src);
    }
}
