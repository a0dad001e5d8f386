package com.tencent.qqmusicrecognition.bussiness.login.account

import org.json.JSONObject

/**
 * The account of the open-id login: the open id and token the login hands over, its encrypted
 * data, and the user's uin and profile the server sends back, all kept in [OpenIDPreferences].
 * Logged in while both the open id and the token are set.
 */
object OpenIdUserManager {

    private const val KEY_LOGO = "logo"
    private const val KEY_NICK = "nick"

    @JvmStatic
    fun isLogin(): Boolean = getOpenID().isNotEmpty() && getOpenToken().isNotEmpty()

    @JvmStatic
    fun getOpenID(): String = OpenIDPreferences.INSTANCE.openID ?: ""

    @JvmStatic
    fun setOpenID(openID: String?) {
        OpenIDPreferences.INSTANCE.openID = openID
    }

    @JvmStatic
    fun getOpenToken(): String = OpenIDPreferences.INSTANCE.openToken ?: ""

    @JvmStatic
    fun setOpenToken(openToken: String?) {
        OpenIDPreferences.INSTANCE.openToken = openToken
    }

    /**
     * Sets the open id and the token together; empty strings log the account out.
     */
    @JvmStatic
    fun setAuthInfo(openID: String, openToken: String) {
        setOpenID(openID)
        setOpenToken(openToken)
    }

    @JvmStatic
    fun getEncryptData(): String? = OpenIDPreferences.INSTANCE.encryptData

    @JvmStatic
    fun setEncryptData(encryptData: String) {
        OpenIDPreferences.INSTANCE.encryptData = encryptData
    }

    @JvmStatic
    fun setExpired(expired: Boolean) {
        OpenIDPreferences.INSTANCE.setExpired(expired)
    }

    /**
     * The uin the server gave for this account; empty until the user info has been fetched.
     */
    @JvmStatic
    fun getUin(): String = OpenIDPreferences.INSTANCE.uin ?: ""

    @JvmStatic
    fun setUin(uin: String) {
        OpenIDPreferences.INSTANCE.uin = uin
    }

    fun setLoginType(type: Int) {
        OpenIDPreferences.INSTANCE.setLoginType(type)
    }

    fun setUserInfo(logo: String, nick: String) {
        OpenIDPreferences.INSTANCE.userInfo = JSONObject().put(KEY_LOGO, logo).put(KEY_NICK, nick).toString()
    }

    /**
     * The stored (logo, nick); empty strings where nothing was stored.
     */
    fun getUserInfo(): Pair<String, String> {
        val stored = OpenIDPreferences.INSTANCE.userInfo
        if (stored.isNullOrEmpty()) {
            return Pair("", "")
        }
        val json = JSONObject(stored)
        return Pair(json.optString(KEY_LOGO), json.optString(KEY_NICK))
    }
}
