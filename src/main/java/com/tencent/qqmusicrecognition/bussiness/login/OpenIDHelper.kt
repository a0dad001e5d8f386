package com.tencent.qqmusicrecognition.bussiness.login

import android.util.Base64
import org.json.JSONObject

/**
 * Reads the sign-in answer that the open-id login hands back (the "encrypt" string): URL-safe Base64
 * of a JSON object with the account's open id, its token and when the token expires (epoch
 * seconds), as the sign-in service (here the local login server) gives it.
 */
object OpenIDHelper {

    /** The answer's JSON text; null when it is not Base64 of one. */
    @JvmStatic
    fun decryptQQMEncryptString(encrypt: String?): String? = try {
        val text = String(Base64.decode(encrypt, Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING), Charsets.UTF_8)
        JSONObject(text).toString()
    } catch (e: Exception) {
        null
    }

    /** Whether the answer holds an open id, a token and an expiry time. */
    @JvmStatic
    fun verifyToken(tokenDecipher: String?): Boolean {
        val json = parse(tokenDecipher) ?: return false
        return json.has(KEY_OPEN_ID) && json.has(KEY_OPEN_TOKEN) && json.has(KEY_EXPIRE)
    }

    @JvmStatic
    fun getOpenID(tokenDecipher: String?): String? = parse(tokenDecipher)?.optString(KEY_OPEN_ID, null)

    @JvmStatic
    fun getOpenToken(tokenDecipher: String?): String? = parse(tokenDecipher)?.optString(KEY_OPEN_TOKEN, null)

    /** True once the expiry time has passed, and for an answer without one. */
    @JvmStatic
    fun isTokenExpired(tokenDecipher: String?): Boolean {
        val expire = parse(tokenDecipher)?.optLong(KEY_EXPIRE, 0L) ?: 0L
        return expire * 1000 <= System.currentTimeMillis()
    }

    private fun parse(text: String?): JSONObject? = try {
        text?.let { JSONObject(it) }
    } catch (e: Exception) {
        null
    }

    private const val KEY_OPEN_ID = "openId"
    private const val KEY_OPEN_TOKEN = "openToken"
    private const val KEY_EXPIRE = "expireTime"
}
