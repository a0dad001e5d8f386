/*
 * Keeps one shared binder to the IQQMusicApi service, set by connect and cleared by disconnect,
 * and uses it to launch login and to request authorization. login sets aboutToLogin and passes an
 * encrypted timestamp to LoginLauncher. requestAuth fetches the AuthManager from the modular
 * context and delegates to requestAuthInternal. That method sends an encrypted timestamp, decrypts
 * and signature-checks the reply, and reports success or an error code. The success path saves or
 * clears stored auth depending on expiry, and both outcomes reset aboutToLogin. connect must run
 * first: with no binder the request is only logged, and no callback fires.
 */
package com.tencent.qqmusicrecognition.service.qqmusicapi

import android.content.Context
import android.os.Bundle
import android.os.DeadObjectException
import com.tencent.blackkey.common.frameworks.runtime.IModularContext
import com.tencent.framework.MusicApplication
import com.tencent.qqmusic.third.api.contract.IQQMusicApi
import com.tencent.qqmusic.third.api.contract.IQQMusicApiCallback
import lib.app.account.auth.manager.AuthManager
import com.tencent.blackkey.common.log.Logger
import lib.app.global.ContextProvider
import lib.app.global.thread.ThreadUtils
import lib.app.open.music.api.login.LoginLauncher
import lib.app.util.security.crypto.AuthCrypto
import org.json.JSONObject
import org.json.JSONTokener

object QQMusicApiWrapper {
    const val TAG = "QQMusicApiWrapper"

    /**
     * Null until connect runs. A null value makes requestAuthInternal return without calling
     * either callback.
     */
    private var api: IQQMusicApi? = null

    /**
     * Set only by login and cleared only inside requestAuth's callbacks. It stays true if the
     * request is dropped because api is null.
     */
    var aboutToLogin: Boolean = false

    /**
     * Passing null here has the same effect as disconnect.
     */
    fun connect(binder: IQQMusicApi?) {
        api = binder
    }

    fun disconnect() {
        api = null
    }

    /**
     * The encrypted value is the current time in milliseconds. aboutToLogin is not reset here;
     * only requestAuth's callbacks clear it.
     */
    fun login(context: Context, callbackUri: String?) {
        aboutToLogin = true
        val encryptString =
            AuthCrypto.encrypt(System.currentTimeMillis().toString())

        LoginLauncher.launch(
            context,
            "85",
            MusicApplication.getInstance().packageName,
            encryptString,
            callbackUri
        )
    }

    /**
     * Both callbacks are nullable and may be skipped. Success receives the openId, the openToken
     * and whether expireTime has already passed.
     */
    private fun requestAuthInternal(
        authSuccess: ((openID: String?, openToken: String?, isExpired: Boolean) -> Unit)?,
        authError: ((errorCode: Int) -> Unit)?
    ) {
        if (api == null) {
            Logger.error(
                TAG,
                "[requestAuth] api is null"
            )
            return
        }

        Logger.info(
            TAG,
            "[requestAuth] "
        )

        // The request carries a millisecond timestamp, but the reply's expireTime is compared in
        // seconds further down.
        val encryptString = AuthCrypto.encrypt(System.currentTimeMillis().toString())

        val bundle = Bundle()
        bundle.putString("encryptString", encryptString)

        try {
            api?.executeAsync(
                "requestAuth",
                bundle,
                object : IQQMusicApiCallback.Stub() {
                    // Decrypts the returned payload and verifies its signature before reporting the auth
                    override fun onReturn(result: Bundle) {
                        // Only code 0 goes on to decryption. Any other code is forwarded unchanged
                        // to authError.
                        val mRet = result.getInt("code")
                        Logger.info(
                            TAG,
                            "[onReturn] code $mRet"
                        )
                        if (mRet == 0) {
                            // Stays false when decrypt returns null or verifySign rejects the sign
                            // and nonce pair. Both cases end in authError with code 0.
                            var checkSign = false
                            val str = result.getString("encryptString")
                            AuthCrypto.decrypt(str)?.let {
                                // The decrypted text must be a JSON object holding sign and nonce,
                                // plus openId, openToken and expireTime once the signature passes.
                                // Otherwise the cast or getString throws.
                                val jsonObject = JSONTokener(it).nextValue() as JSONObject
                                val sign = jsonObject.getString(
                                    "sign"
                                )
                                val nonce =
                                    jsonObject.getString(
                                        "nonce"
                                    )
                                checkSign = AuthCrypto.verifySign(sign, nonce)
                                if (checkSign) {
                                    val openId =
                                        jsonObject.getString("openId")
                                    val openToken =
                                        jsonObject.getString("openToken")
                                    val expireTime =
                                        jsonObject.getString("expireTime")

                                    // If auth doesn't expire, need to update the auth
                                    val eTime = expireTime.toLong()
                                    val nTime = System.currentTimeMillis() / 1000
                                    Logger.info(
                                        TAG,
                                        "[onReturn] expireTime $eTime, current time $nTime"
                                    )

                                    // Results are handed to ThreadUtils.post instead of being
                                    // invoked directly on the binder callback.
                                    ThreadUtils.post {
                                        authSuccess?.invoke(
                                            openId,
                                            openToken,
                                            eTime <= nTime
                                        )
                                    }
                                } else {
                                    Logger.error(
                                        TAG,
                                        "[onReturn] sign error $mRet"
                                    )
                                }
                            }

                            // Also reached when decryption yields null, so every failure within a
                            // code-0 reply reports an error.
                            if (!checkSign) {
                                Logger.error(
                                    TAG,
                                    "[onReturn] auth error, $mRet"
                                )
                                ThreadUtils.post {
                                    authError?.invoke(
                                        mRet
                                    )
                                }
                            }
                        } else {
                            Logger.error(
                                TAG,
                                "[onReturn] auth error, $mRet"
                            )
                            ThreadUtils.post {
                                authError?.invoke(mRet)
                            }
                        }
                    }
                }
            )
        } catch (ex: Exception) {
            // A DeadObjectException means the service process is gone and maps to code 11. Any
            // other exception maps to 2. Both are invoked directly on the calling thread, not
            // posted.
            if (ex is DeadObjectException) {
                Logger.exception(
                    TAG,
                    "[requestAuthInternal] dead object exception ",
                    ex
                )
                authError?.invoke(
                    11
                )
            } else {
                Logger.exception(
                    TAG,
                    "[requestAuthInternal] other exception ",
                    ex
                )
                authError?.invoke(
                    2
                )
            }
        }
    }

    /**
     * ContextProvider.get() must be an IModularContext, or the cast throws before any request is
     * sent.
     */
    fun requestAuth(
        authExpired: ((isExpired: Boolean) -> Unit)?,
        authError: ((errorCode: Int) -> Unit)?
    ) {
        (ContextProvider.get() as IModularContext).getManager(
            AuthManager::class.java
        ).let { service ->
            requestAuthInternal(
                { openId, openToken, expired ->
                    Logger.info(
                        TAG,
                        "[requestAuth] openID $openId, isExpired $expired"
                    )
                    // An expired auth clears stored credentials instead of saving the returned
                    // ones. The caller then learns of the expiry through authExpired(true).
                    if (expired) {
                        service.clearAuth()
                    } else {
                        service.saveAuth(openId, openToken)
                    }
                    authExpired?.invoke(expired)
                    // Reset after the caller's callback runs, so that callback still sees
                    // aboutToLogin as true.
                    aboutToLogin = false
                },
                { error ->
                    authError?.invoke(error)
                    aboutToLogin = false
                }
            )
        }
    }
}
