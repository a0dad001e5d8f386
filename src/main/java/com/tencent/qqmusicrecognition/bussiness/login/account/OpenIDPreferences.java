/*
 * Persists the OpenID login account fields as separate keys of one SharedPreferences file, reached
 * through a single shared instance. Every accessor goes through getSp(), which opens the file
 * lazily on first use via SpProvider, so storage is not touched until a getter or setter is first
 * called. Getters return null when a key was never written. Setters use apply(), so the new value
 * is readable at once in memory while the disk write happens in the background.
 */
package com.tencent.qqmusicrecognition.bussiness.login.account;

import android.content.SharedPreferences;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * OpenID 登录账号数据的存储, 存于名为 "user" 的 SharedPreferences
 */
public final class OpenIDPreferences {

    public static final OpenIDPreferences INSTANCE = new OpenIDPreferences();

    /**
     * Kotlin's default lazy is synchronized, so concurrent first calls to getSp() still create the
     * preferences object only once.
     */
    private static final Lazy spLazy;

    private OpenIDPreferences() {}

    private static final String IS_EXPIRED = "is_expired";
    private static final String LOGIN_TYPE = "login_type";
    private static final String OPENID = "openid";
    private static final String ENCRYPT_DATA = "encrypt_data";
    private static final String OPEN_TOKEN = "open_token";
    private static final String UIN = "uin";
    private static final String USER_INFO = "user_info";

    /**
     * The expired flag and the login type are only written in this class; no getter here reads
     * them back.
     */
    public final void setExpired(boolean expired) {
        this.getSp().edit().putBoolean(IS_EXPIRED, expired).apply();
    }

    public final void setLoginType(int type) {
        this.getSp().edit().putInt(LOGIN_TYPE, type).apply();
    }

    public final String getOpenID() {
        return this.getSp().getString(OPENID, null);
    }

    public final void setOpenID(String openID) {
        this.getSp().edit().putString(OPENID, openID).apply();
    }

    public final String getEncryptData() {
        return this.getSp().getString(ENCRYPT_DATA, null);
    }

    public final void setEncryptData(String data) {
        this.getSp().edit().putString(ENCRYPT_DATA, data).apply();
    }

    public final String getOpenToken() {
        return this.getSp().getString(OPEN_TOKEN, null);
    }

    public final void setOpenToken(String openToken) {
        this.getSp().edit().putString(OPEN_TOKEN, openToken).apply();
    }

    public final String getUin() {
        return this.getSp().getString(UIN, null);
    }

    public final void setUin(String uin) {
        this.getSp().edit().putString(UIN, uin).apply();
    }

    public final String getUserInfo() {
        return this.getSp().getString(USER_INFO, null);
    }

    public final void setUserInfo(String userInfo) {
        this.getSp().edit().putString(USER_INFO, userInfo).apply();
    }

    final SharedPreferences getSp() {
        return (SharedPreferences) spLazy.getValue();
    }

    static {
        spLazy = LazyKt.lazy(SpProvider.INSTANCE);
    }
}
