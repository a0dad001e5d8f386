package com.tencent.qqmusic.module.common.connect;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * How a request is tried again after a failure: how many more times, the base of the exponential
 * wait between tries (ms), and for how many tries the resolved addresses of the host are used.
 */
public final class RetryStrategy implements Parcelable {
    public int retryCount;
    public long exponentialBackoffTime;
    public int httpDnsCount;

    public RetryStrategy(int retryCount, long exponentialBackoffTime, int httpDnsCount) {
        this.retryCount = retryCount;
        this.exponentialBackoffTime = exponentialBackoffTime;
        this.httpDnsCount = httpDnsCount;
    }

    /** Two more tries, 500 ms apart at first. */
    public static RetryStrategy def() {
        return new RetryStrategy(2, 500L, 0);
    }

    private RetryStrategy(Parcel in) {
        this(in.readInt(), in.readLong(), in.readInt());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(retryCount);
        dest.writeLong(exponentialBackoffTime);
        dest.writeInt(httpDnsCount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RetryStrategy> CREATOR = new Creator<RetryStrategy>() {
        @Override
        public RetryStrategy createFromParcel(Parcel in) {
            return new RetryStrategy(in);
        }

        @Override
        public RetryStrategy[] newArray(int size) {
            return new RetryStrategy[size];
        }
    };
}
