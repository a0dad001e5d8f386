/*
 * Value object describing one audio output gear by type, brand, model and Bluetooth address.
 * AudioRouteManager fills it in and broadcasts it, and GearInfoStore can return it as a per-device
 * user override. Equality and hashing cover all four fields with null-safe comparison. The
 * Parcelable methods write and read the fields in one fixed order so an instance can travel inside
 * an Intent.
 */
package com.tencent.blackkey.backend.frameworks.media.bluetooth;

import android.os.Parcel;
import android.os.Parcelable;

public class AudioGearInfo implements Parcelable {
    /**
     * AudioRouteManager sets this to 1 for wired or Bluetooth gear and to 3 for the phone itself,
     * and it broadcasts a value of 2 as car audio.
     */
    public int gearType;
    public String brand;
    public String model;
    public String address;

    public AudioGearInfo() {
    }

    /**
     * Two nulls in the same field count as equal, so two phone-speaker infos with no address and
     * the same build brand and model are equal.
     */
    public boolean equals(Object other) {
        if(this == other) {
            return true;
        } else if(other != null && this.getClass() == other.getClass()) {
            AudioGearInfo otherInfo = (AudioGearInfo)other;
            if(this.gearType != otherInfo.gearType) {
                return false;
            } else {
                if(this.brand != null) {
                    if(!this.brand.equals(otherInfo.brand)) {
                        return false;
                    }
                } else if(otherInfo.brand != null) {
                    return false;
                }

                if(this.model != null) {
                    if(!this.model.equals(otherInfo.model)) {
                        return false;
                    }
                } else if(otherInfo.model != null) {
                    return false;
                }

                if(this.address != null) {
                    return this.address.equals(otherInfo.address);
                } else {
                    return otherInfo.address == null;
                }
            }
        } else {
            return false;
        }
    }

    /**
     * Combines the same four fields as equals with the 31 multiplier, where a null field
     * contributes 0, so equal objects always hash equally.
     */
    public int hashCode() {
        int result = this.gearType;
        result = 31 * result + (this.brand != null?this.brand.hashCode():0);
        result = 31 * result + (this.model != null?this.model.hashCode():0);
        result = 31 * result + (this.address != null?this.address.hashCode():0);
        return result;
    }

    /**
     * Must read in the order writeToParcel writes: the int, then brand, model and address.
     * Reordering either side shifts every string into the wrong field.
     */
    protected AudioGearInfo(Parcel parcel) {
        this.gearType = parcel.readInt();
        this.brand = parcel.readString();
        this.model = parcel.readString();
        this.address = parcel.readString();
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.gearType);
        parcel.writeString(this.brand);
        parcel.writeString(this.model);
        parcel.writeString(this.address);
    }

    public static final Creator<AudioGearInfo> CREATOR = new Creator() {
        public AudioGearInfo createFromParcel(Parcel parcel) {
            return new AudioGearInfo(parcel);
        }

        public AudioGearInfo[] newArray(int size) {
            return new AudioGearInfo[size];
        }
    };
}
