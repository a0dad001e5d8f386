/*
 * Describes one storage volume by ID, path, description ID, primary, removable and emulated flags,
 * and state. It can be built from a Parcel, from explicit values, from another volume, or by
 * parsing a text description. Parsing splits the text on spaces after replaceBrackets blanks out
 * punctuation, so the "mKey=value" text produced by toString can be read back. Every path goes
 * through setPath to be normalised, and writeToParcel and readFromParcel must keep the same field
 * order.
 */
package com.tencent.qqmusic.innovation.common.storage;

import android.os.Parcel;
import android.os.Parcelable;

import app.common.platform.io.file.path.PathUtil;

public class StorageVolume implements Parcelable {
    public static final Creator<StorageVolume> CREATOR = new Creator<StorageVolume>() {
        @Override // android.os.Parcelable.Creator
        public StorageVolume createFromParcel(Parcel parcel) {
            return new StorageVolume(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public StorageVolume[] newArray(int size) {
            return new StorageVolume[size];
        }
    };
    public int descriptionId;
    public boolean emulated;
    public String path;
    public boolean primary;
    public boolean removable;
    public String state;
    public int storageId;

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    public StorageVolume() {
    }

    // Parses "key=value" tokens out of a storage volume description string.
    private void parseInfo(String info) {
        // new String(info) throws on null input. Tokens are split on single spaces, so runs of
        // spaces give empty tokens that match no key, and a value containing a space is cut at the
        // space. Example: "[mPath=/mnt/sdcard/, mPrimary=true]" yields the tokens
        // "mPath=/mnt/sdcard/" and "mPrimary=true".
        String[] tokens = replaceBrackets(new String(info)).split(" ");
        for (int i = 0; i < tokens.length; i++) {
            if (tokens[i].startsWith("mStorageId")) {
                try {
                    // The value is everything after the first '='. A token without '=' gives
                    // indexOf -1, so the whole token is parsed, and the NumberFormatException
                    // leaves storageId unchanged.
                    this.storageId = Integer.parseInt(tokens[i].substring(tokens[i].indexOf("=") + 1).trim());
                } catch (NumberFormatException ignored) {
                }
            } else if (tokens[i].startsWith("mPath")) {
                setPath(tokens[i].substring(tokens[i].indexOf("=") + 1).trim());
            } else if (tokens[i].startsWith("mDescriptionId")) {
                try {
                    this.descriptionId = Integer.parseInt(tokens[i].substring(tokens[i].indexOf("=") + 1).trim());
                } catch (Exception ignored) {
                }
            } else if (tokens[i].startsWith("mPrimary")) {
                try {
                    // parseBoolean yields true only for "true" in any letter case; any other value
                    // sets false.
                    this.primary = Boolean.parseBoolean(tokens[i].substring(tokens[i].indexOf("=") + 1).trim());
                } catch (Exception ignored) {
                }
            } else if (tokens[i].startsWith("mRemovable")) {
                try {
                    this.removable = Boolean.parseBoolean(tokens[i].substring(tokens[i].indexOf("=") + 1).trim());
                } catch (Exception ignored) {
                }
            } else if (tokens[i].startsWith("mEmulated")) {
                try {
                    this.emulated = Boolean.parseBoolean(tokens[i].substring(tokens[i].indexOf("=") + 1).trim());
                } catch (Exception ignored) {
                }
            } else if (tokens[i].startsWith("mState")) {
                try {
                    this.state = tokens[i].substring(tokens[i].indexOf("=") + 1).trim();
                } catch (Exception ignored) {
                }
            }
        }
    }

    public void readFromParcel(Parcel parcel) {
        this.storageId = parcel.readInt();
        setPath(parcel.readString());
        this.descriptionId = parcel.readInt();
        // Any int other than 1 reads as false, matching the 1 or 0 that writeToParcel writes.
        this.primary = parcel.readInt() == 1;
        this.removable = parcel.readInt() == 1;
        this.emulated = parcel.readInt() == 1;
        this.state = parcel.readString();
    }

    public StorageVolume(Parcel parcel) {
        readFromParcel(parcel);
    }

    public StorageVolume(String info) {
        parseInfo(info);
    }

    public StorageVolume(String path, boolean primary, boolean removable, String state) {
        setPath(path);
        this.primary = primary;
        this.removable = removable;
        this.state = state;
    }

    public StorageVolume(StorageVolume storageVolume) {
        // Only path, primary, removable and state are copied; storageId, descriptionId and
        // emulated keep their defaults of 0 and false.
        setPath(storageVolume.getPath());
        this.primary = storageVolume.isPrimary();
        this.removable = storageVolume.isRemovable();
        this.state = storageVolume.getState();
    }

    public String getPath() {
        return this.path;
    }

    public void setPath(String path) {
        // A null path is ignored and the current value is kept. The regex strips only one trailing
        // slash, so "/mnt/sdcard//" becomes "/mnt/sdcard/" before PathUtil.formatPath runs.
        if (path != null) {
            this.path = path;
            this.path = this.path.replaceAll("/$", "");
            this.path = PathUtil.formatPath(this.path);
        }
    }

    public boolean isPrimary() {
        return this.primary;
    }

    public boolean isRemovable() {
        return this.removable;
    }

    public void setRemovable(boolean removable) {
        this.removable = removable;
    }

    public int getStorageId() {
        return this.storageId;
    }

    public int getDescriptionId() {
        return this.descriptionId;
    }

    public boolean isEmulated() {
        return this.emulated;
    }

    public String getState() {
        return this.state;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("StorageVolume [mStorageId=");
        builder.append(this.storageId);
        builder.append(", mPath=");
        builder.append(this.path);
        builder.append(", mDescriptionId=");
        builder.append(this.descriptionId);
        builder.append(", mPrimary=");
        builder.append(this.primary);
        builder.append(", mRemovable=");
        builder.append(this.removable);
        builder.append(", mEmulated=");
        builder.append(this.emulated);
        builder.append(", mState=");
        builder.append(this.state);
        builder.append("]");
        return builder.toString();
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int flags) {
        // Parcel data carries no keys, so this field order must match readFromParcel exactly.
        parcel.writeInt(this.storageId);
        parcel.writeString(this.path);
        parcel.writeInt(this.descriptionId);
        parcel.writeInt(this.primary ? 1 : 0);
        parcel.writeInt(this.removable ? 1 : 0);
        parcel.writeInt(this.emulated ? 1 : 0);
        parcel.writeString(this.state);
    }

    // Replaces brackets, braces, parentheses and commas with spaces.
    public static String replaceBrackets(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            char c = chars[i];
            // Commas and brackets become spaces so that parseInfo can split toString-style text on
            // spaces alone.
            if (c == '[' || c == ',' || c == ']' || c == '{' || c == '}' || c == '(' || c == ')') {
                chars[i] = ' ';
            }
        }
        return new String(chars);
    }

    public void setState(String state) {
        // Null is ignored, so state cannot be cleared through this setter.
        if (state != null) {
            this.state = state;
        }
    }
}
