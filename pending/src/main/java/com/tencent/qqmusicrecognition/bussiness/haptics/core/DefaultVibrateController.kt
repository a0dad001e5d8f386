/*
 * Plays one vibration per haptic item, with its length chosen by the onset's drum type and, on API
 * 26 and above, its strength taken from the onset amplitude. init must run before startVibrate or
 * stopVibrate, because both use the lateinit vibrator. Each start cancels any running vibration
 * first. Errors inside startVibrate are logged, not thrown.
 */
package com.tencent.qqmusicrecognition.bussiness.haptics.core

import android.content.Context
import android.media.AudioAttributes
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import com.tencent.qqmusicrecognition.bussiness.haptics.log.MHLog
import com.tencent.qqmusicrecognition.bussiness.haptics.model.DrumType
import com.tencent.qqmusicrecognition.bussiness.haptics.model.HapticItem
import com.tencent.qqmusicrecognition.bussiness.haptics.model.OnSetItem

class DefaultVibrateController : IVibrateController {
    private var audioAttributes: AudioAttributes? = null
    private lateinit var vibrator: Vibrator

    override fun init(context: Context) {
        vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    }

    override fun startVibrate(item: HapticItem) {
        try {
            stopVibrate()
            // A null onset throws here; the catch below logs it, so nothing vibrates.
            val onset = item.onset!!

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The amplitude is scaled to the 0–255 range: 1.0 gives 255, and 0.5 gives 127
                // after truncation.
                val effect = VibrationEffect.createOneShot(getVibrateDuration(onset), (onset.amplitude * 255.0).toInt())
                // The attributes are built once and then reused for every later vibration.
                if (audioAttributes == null) {
                    this.audioAttributes = AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .build()
                }
                vibrator.vibrate(effect, audioAttributes)
            } else {
                // Older APIs cannot set a strength, so only the duration is used.
                vibrator.vibrate(getVibrateDuration(onset))
            }
        } catch (e: Exception) {
            MHLog.e(e.toString())
        }
    }

    override fun stopVibrate() {
        vibrator.cancel()
    }

    // Vibration length in milliseconds for the drum type of the onset
    private fun getVibrateDuration(onset: OnSetItem): Long {
        // A null type falls to else, so it gets 80 ms, the same as a kick.
        return when (onset.type) {
            DrumType.HIHAT -> 15
            DrumType.SNARE -> 70
            else -> 80
        }
    }

    companion object
}
