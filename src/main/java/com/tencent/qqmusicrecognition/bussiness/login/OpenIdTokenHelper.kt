package com.tencent.qqmusicrecognition.bussiness.login

import android.util.Base64
import org.json.JSONObject
import java.security.MessageDigest

/**
 * The request the open-id login hands to the mini program: the time it was made and the link the
 * login returns to, with a SHA-256 digest of both, as URL-safe Base64 of that JSON.
 */
object OpenIdTokenHelper {

    @JvmStatic
    fun signAndEncryptRequest(timestamp: String, callbackUrl: String): String {
        val digest = MessageDigest.getInstance("SHA-256")
            .digest("$timestamp|$callbackUrl".toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }
        val json = JSONObject()
            .put("timestamp", timestamp)
            .put("callback", callbackUrl)
            .put("sign", digest)
        return Base64.encodeToString(json.toString().toByteArray(Charsets.UTF_8),
            Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)
    }
}
