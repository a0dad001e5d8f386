/*
 * Carries an MMKV instance's mmap ID, crypt key and two ashmem file descriptors across a Parcel so
 * that another process can reopen the same shared store. The MMKV constructor captures the four
 * values, and writeToParcel sends them as string, descriptor, descriptor, string. createFromParcel
 * reads them back in that same order, and a() turns them into an MMKV again.
 */
package com.tencent.mmkv;

import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

import java.io.IOException;

public final class ParcelableMMKV implements Parcelable {
    public static final Creator<ParcelableMMKV> CREATOR = new Creator<ParcelableMMKV>() {
        @Override // android.os.Parcelable.Creator
        public ParcelableMMKV createFromParcel(Parcel parcel) {
            String mmapId = parcel.readString();
            ParcelFileDescriptor ashmemDescriptor = ParcelFileDescriptor.CREATOR.createFromParcel(parcel);
            ParcelFileDescriptor metaDescriptor = ParcelFileDescriptor.CREATOR.createFromParcel(parcel);
            String cryptKey = parcel.readString();
            // If either descriptor fails to unpack, the whole result is null.
            if (ashmemDescriptor == null || metaDescriptor == null) {
                return null;
            }
            // detachFd hands each raw fd to the new object, so the ParcelFileDescriptor wrapper no
            // longer closes it.
            return new ParcelableMMKV(mmapId, ashmemDescriptor.detachFd(), metaDescriptor.detachFd(), cryptKey);
        }

        @Override // android.os.Parcelable.Creator
        public ParcelableMMKV[] newArray(int size) {
            return new ParcelableMMKV[size];
        }
    };
    // ashmem file descriptor
    public int b = -1;
    // ashmem meta file descriptor
    public int c = -1;
    // crypt key, may be null
    public String d = null;
    // mmap ID
    public String a;

    @Override // android.os.Parcelable
    public int describeContents() {
        // 1 is CONTENTS_FILE_DESCRIPTOR, which tells the framework that this parcel carries file
        // descriptors.
        return 1;
    }

    public ParcelableMMKV(String mmapId, int ashmemFd, int ashmemMetaFd, String cryptKey) {
        this.a = mmapId;
        this.b = ashmemFd;
        this.c = ashmemMetaFd;
        this.d = cryptKey;
    }

    public ParcelableMMKV(MMKV mmkv) {
        this.a = mmkv.mmapID();
        this.b = mmkv.ashmemFD();
        this.c = mmkv.ashmemMetaFD();
        this.d = mmkv.cryptKey();
    }

    public MMKV a() {
        // -1 means no descriptor, so both must be set for the ashmem store to be reopened;
        // otherwise the result is null.
        if (this.b >= 0 && this.c >= 0) {
            return MMKV.mmkvWithAshmemFD(this.a, this.b, this.c, this.d);
        }
        return null;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int flags) {
        try {
            parcel.writeString(this.a);
            // fromFd duplicates the descriptor and can throw IOException, which is rethrown
            // unchecked.
            ParcelFileDescriptor ashmemDescriptor = ParcelFileDescriptor.fromFd(this.b);
            ParcelFileDescriptor metaDescriptor = ParcelFileDescriptor.fromFd(this.c);
            // Flag 1 is PARCELABLE_WRITE_RETURN_VALUE, which closes each duplicate once it is
            // written and leaves the fds held in b and c open.
            ashmemDescriptor.writeToParcel(parcel, flags | 1);
            metaDescriptor.writeToParcel(parcel, flags | 1);
            // always written, since createFromParcel always reads it
            parcel.writeString(this.d);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
