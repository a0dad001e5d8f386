/*
 * Device helpers that read state through the MusicApplication singleton: screen orientation,
 * mobile network code, Android id and a one-shot vibration. Only the network code is kept between
 * calls, in the mnc field, which getMnc fills lazily from the telephony operator string.
 */
package com.tencent.qqmusicrecognition.util

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.provider.Settings
import android.telephony.TelephonyManager
import com.tencent.qqmusicrecognition.modular.MusicApplication

object PhoneUtil {
    private var mnc = 0
    private val readPropCache = HashMap<String, String>()

    val isScreenPortrait: Boolean
        get() = MusicApplication.get().resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT

    fun getMnc(): Int {
        // Zero means "not yet read", so a short operator string or a real code of zero causes a
        // fresh lookup on every call.
        if (mnc == 0) {
            val telephonyManager = MusicApplication.get().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            val simOperator = telephonyManager.networkOperator
            // The MNC follows the three-digit MCC in the operator code.
            if (simOperator.length > 3) {
                // For an operator string "12345" the substring is "45" and mnc becomes 45;
                // non-digit text makes parseInt throw, and the exception is not caught here.
                mnc = Integer.parseInt(simOperator.substring(3))
            }
        }
        return mnc
    }

    fun getAndroidId(): String {
        val context = MusicApplication.get()
        val cr = context.contentResolver
        return Settings.System.getString(cr, Settings.System.ANDROID_ID)
    }

    /**
     * Amplitude must be 1 to 255 for createOneShot, so the default is the strongest level.
     */
    fun vibrate(duration: Long = 100L, amplitude: Int = 255) {
        val vibrator = MusicApplication.get().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val vibrationEffect = VibrationEffect.createOneShot(duration, amplitude)
            vibrator.vibrate(vibrationEffect)
        } else {
            // Before API 26 there is no amplitude control, so only the duration is used.
            vibrator.vibrate(duration)
        }
    }
}
