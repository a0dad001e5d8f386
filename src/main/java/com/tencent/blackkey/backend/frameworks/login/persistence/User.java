/*
 * Holds one signed-in account: an immutable, digits-only uin plus a LoginType as its identity, and
 * mutable token, profile and VIP fields that setUserKey, setUserData and setVipData fill from
 * remote payloads. Instances cross Android component boundaries as Parcelables. writeToParcel
 * writes seventeen values in a fixed order, and Creator.createFromParcel reads them back in that
 * same order, so the two must always be edited together. Equality and hashing look only at uin and
 * type, so two objects for the same account compare equal even when their tokens or profiles
 * differ.
 */
package com.tencent.blackkey.backend.frameworks.login.persistence;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.tencent.blackkey.backend.frameworks.login.remote.MusicKeyData;
import com.tencent.blackkey.backend.frameworks.login.remote.UserData;
import com.tencent.blackkey.backend.frameworks.login.remote.UserVipData;

import kotlin.jvm.internal.Intrinsics;

public final class User implements Parcelable {
    /**
     * Android finds this static field by its name, CREATOR, when it rebuilds a User from a Parcel;
     * the byte argument only selects the public constructor.
     */
    public static final Creator CREATOR = new Creator((byte) 0);

    /**
     * Part of the identity: the constructor rejects non-digit values, and equals and hashCode
     * compare it.
     */
    public final String uin;

    public final LoginType type;

    public String openId;

    public String wxUnionId;

    public String refreshToken;

    public String musicKey;

    public String accessToken;

    /**
     * Copied from MusicKeyData.expiredTime by setUserKey and carried through parcels; it stays 0
     * until one of those sets it.
     */
    public long accessTokenExpiredTime;
    /**
     * These profile fields are package-private and are written only through setUserData, their
     * setters and unparceling; the strings start empty and gender starts as Gender.SECRET.
     */
    String name;
    String avatar;
    String personality;
    Gender gender;
    long birth;

    /**
     * isVip counts only vipFlag == 1 as VIP, so the default 0 or any other value means not VIP.
     */
    int vipFlag;
    int vipLevel;

    String vipStartTime;

    public String vipEndTime;

    public static final class Creator implements Parcelable.Creator {
        private Creator() {
        }

        public Creator(byte b) {
            this();
        }

        @Override // android.os.Parcelable.Creator
        public final Object createFromParcel(Parcel parcel) {
            Intrinsics.checkParameterIsNotNull(parcel, "p0");
            String uin = parcel.readString();
            int typeValue = parcel.readInt();
            Intrinsics.checkExpressionValueIsNotNull(uin, "uin");
            // uin and type are read first because both are final constructor arguments; the
            // constructor's digit check means a parcel with uin "ab12" fails here with
            // IllegalArgumentException.
            User user = new User(uin, LoginType.Companion.of(typeValue));
            String openId = parcel.readString();
            Intrinsics.checkExpressionValueIsNotNull(openId, "readString()");
            user.setOpenId(openId);
            String wxUnionId = parcel.readString();
            Intrinsics.checkExpressionValueIsNotNull(wxUnionId, "readString()");
            user.setWxUnionId(wxUnionId);
            String refreshToken = parcel.readString();
            Intrinsics.checkExpressionValueIsNotNull(refreshToken, "readString()");
            user.setRefreshToken(refreshToken);
            String musicKey = parcel.readString();
            Intrinsics.checkExpressionValueIsNotNull(musicKey, "readString()");
            user.setMusicKey(musicKey);
            String accessToken = parcel.readString();
            Intrinsics.checkExpressionValueIsNotNull(accessToken, "readString()");
            user.setAccessToken(accessToken);
            // The primitive fields have no setters and are assigned directly.
            user.accessTokenExpiredTime = parcel.readLong();
            String name = parcel.readString();
            Intrinsics.checkExpressionValueIsNotNull(name, "readString()");
            user.setName(name);
            String avatar = parcel.readString();
            Intrinsics.checkExpressionValueIsNotNull(avatar, "readString()");
            user.setAvatar(avatar);
            String personality = parcel.readString();
            Intrinsics.checkExpressionValueIsNotNull(personality, "readString()");
            user.setPersonality(personality);
            // Gender travels as its int value and is mapped back through Gender.Companion.of,
            // mirroring gender.getValue() in writeToParcel.
            user.setGender(Gender.Companion.of(parcel.readInt()));
            user.birth = parcel.readLong();
            user.vipFlag = parcel.readInt();
            user.vipLevel = parcel.readInt();
            String vipStartTime = parcel.readString();
            Intrinsics.checkExpressionValueIsNotNull(vipStartTime, "readString()");
            user.setVipStartTime(vipStartTime);
            String vipEndTime = parcel.readString();
            Intrinsics.checkExpressionValueIsNotNull(vipEndTime, "readString()");
            user.setVipEndTime(vipEndTime);
            return user;
        }

        @Override // android.os.Parcelable.Creator
        public final Object[] newArray(int size) {
            return new User[size];
        }
    }

    /**
     * Each string setter rejects null, which keeps these fields non-null to match the NOT NULL
     * columns of the User table.
     */
    public final void setOpenId(String openId) {
        Intrinsics.checkParameterIsNotNull(openId, "<set-?>");
        this.openId = openId;
    }

    public final void setWxUnionId(String wxUnionId) {
        Intrinsics.checkParameterIsNotNull(wxUnionId, "<set-?>");
        this.wxUnionId = wxUnionId;
    }

    public final void setRefreshToken(String refreshToken) {
        Intrinsics.checkParameterIsNotNull(refreshToken, "<set-?>");
        this.refreshToken = refreshToken;
    }

    public final void setMusicKey(String musicKey) {
        Intrinsics.checkParameterIsNotNull(musicKey, "<set-?>");
        this.musicKey = musicKey;
    }

    public final void setAccessToken(String accessToken) {
        Intrinsics.checkParameterIsNotNull(accessToken, "<set-?>");
        this.accessToken = accessToken;
    }

    public final void setName(String name) {
        Intrinsics.checkParameterIsNotNull(name, "<set-?>");
        this.name = name;
    }

    public final void setAvatar(String avatar) {
        Intrinsics.checkParameterIsNotNull(avatar, "<set-?>");
        this.avatar = avatar;
    }

    public final void setPersonality(String personality) {
        Intrinsics.checkParameterIsNotNull(personality, "<set-?>");
        this.personality = personality;
    }

    public final void setGender(Gender gender) {
        Intrinsics.checkParameterIsNotNull(gender, "<set-?>");
        this.gender = gender;
    }

    public final void setVipStartTime(String vipStartTime) {
        Intrinsics.checkParameterIsNotNull(vipStartTime, "<set-?>");
        this.vipStartTime = vipStartTime;
    }

    public final void setVipEndTime(String vipEndTime) {
        Intrinsics.checkParameterIsNotNull(vipEndTime, "<set-?>");
        this.vipEndTime = vipEndTime;
    }

    /**
     * Replaces all six credential fields at once from a single MusicKeyData. Unlike setUserData
     * and setVipData, a null argument throws here instead of being ignored. The values are
     * assigned directly and skip the setters' null checks.
     */
    public final void setUserKey(MusicKeyData musicKeyData) {
        Intrinsics.checkParameterIsNotNull(musicKeyData, "musicKeyData");
        this.openId = musicKeyData.openId;
        this.wxUnionId = musicKeyData.unionId;
        this.refreshToken = musicKeyData.refreshToken;
        this.musicKey = musicKeyData.musicKey;
        this.accessToken = musicKeyData.accessToken;
        this.accessTokenExpiredTime = musicKeyData.expiredTime;
    }

    /**
     * A null userData leaves the current profile unchanged; the int gender is converted through
     * Gender.Companion.of.
     */
    public final void setUserData(UserData userData) {
        if (userData != null) {
            this.name = userData.name;
            this.avatar = userData.avatar;
            this.personality = userData.intro;
            this.gender = Gender.Companion.of(userData.gender);
            this.birth = userData.birth;
        }
    }

    /**
     * A null userVipData leaves all four VIP fields as they were.
     */
    public final void setVipData(UserVipData userVipData) {
        if (userVipData != null) {
            this.vipFlag = userVipData.vipFlag;
            this.vipLevel = userVipData.level;
            this.vipStartTime = userVipData.startTime;
            this.vipEndTime = userVipData.endTime;
        }
    }

    public final boolean isVip() {
        return this.vipFlag == 1;
    }

    @Override
    public final String toString() {
        // Only uin and type appear in the output; no token or profile value is printed.
        return "User{uin=" + this.uin + ",type=" + this.type;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int flags) {
        // When parcel is null, nothing is written.
        if (parcel != null) {
            parcel.writeString(this.uin);
            // type and gender are written as their int values; createFromParcel turns them back
            // into enums with the matching of methods.
            parcel.writeInt(this.type.getValue());
            parcel.writeString(this.openId);
            parcel.writeString(this.wxUnionId);
            parcel.writeString(this.refreshToken);
            parcel.writeString(this.musicKey);
            parcel.writeString(this.accessToken);
            parcel.writeLong(this.accessTokenExpiredTime);
            parcel.writeString(this.name);
            parcel.writeString(this.avatar);
            parcel.writeString(this.personality);
            parcel.writeInt(this.gender.getValue());
            parcel.writeLong(this.birth);
            parcel.writeInt(this.vipFlag);
            parcel.writeInt(this.vipLevel);
            parcel.writeString(this.vipStartTime);
            parcel.writeString(this.vipEndTime);
        }
    }

    @Override // android.os.Parcelable
    public final int describeContents() {
        return 0;
    }

    /**
     * Identity is fixed here. Every other string field starts as an empty string and gender starts
     * as SECRET, so a fresh User has no null fields and can be parceled or stored right away.
     */
    public User(String uin, LoginType type) {
        Intrinsics.checkParameterIsNotNull(uin, "uin");
        Intrinsics.checkParameterIsNotNull(type, "type");
        this.uin = uin;
        this.type = type;
        this.openId = "";
        this.wxUnionId = "";
        this.refreshToken = "";
        this.musicKey = "";
        this.accessToken = "";
        this.name = "";
        this.avatar = "";
        this.personality = "";
        this.gender = Gender.SECRET;
        this.vipStartTime = "";
        this.vipEndTime = "";
        // Runs after the fields are assigned, so a failed check only discards the half-built
        // object; for example, "10001" passes and "12a" throws.
        if (!TextUtils.isDigitsOnly(uin)) {
            throw new IllegalArgumentException("only digits allowed for uin");
        }
    }

    @Override
    public final boolean equals(Object obj) {
        // The same reference is always equal; otherwise equality needs another User with an equal
        // uin and an equal type.
        if (this != obj) {
            if (obj instanceof User) {
                User user = (User) obj;
                if (Intrinsics.areEqual(this.uin, user.uin) && Intrinsics.areEqual(this.type, user.type)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        String str = this.uin;
        // Combines the uin hash and the type hash with the usual multiplier of 31, using the same
        // two fields as equals so equal users hash alike; the null branches cannot be taken after
        // the constructor's checks.
        int hashCode = (str != null ? str.hashCode() : 0) * 31;
        LoginType loginType = this.type;
        return hashCode + (loginType != null ? loginType.hashCode() : 0);
    }
}
