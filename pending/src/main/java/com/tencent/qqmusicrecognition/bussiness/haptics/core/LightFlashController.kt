/*
 * Switches the camera torch on for kick and snare onsets and switches it off after a fraction of a
 * beat derived from bpm. init picks the torch path: CameraManager on API 23 and above, the legacy
 * Camera otherwise. setHandler must be called, because the off step is posted to that Handler, and
 * closeLight re-posts itself until it runs on the handler's thread. hasClose is shared by the
 * caller, the handler thread and the torch callback. It keeps a lit torch from being switched on
 * again and follows the real torch state.
 */
package com.tencent.qqmusicrecognition.bussiness.haptics.core

import android.content.Context
import android.hardware.Camera
import android.hardware.camera2.CameraManager
import android.os.Build
import android.os.Handler
import com.tencent.qqmusicrecognition.bussiness.haptics.log.MHLog
import com.tencent.qqmusicrecognition.bussiness.haptics.model.DrumType
import com.tencent.qqmusicrecognition.bussiness.haptics.model.HapticItem

class LightFlashController : IVibrateController {
    /**
     * Beats per minute, used only to size each flash.
     */
    var bpm = 100.0
    // true while the torch is off
    @Volatile var hasClose = true
    private var handler: Handler? = null
    private var camera: Camera? = null
    private var cameraManager: CameraManager? = null
    private var torchCallback: CameraManager.TorchCallback? = null
    var cameraId: String? = null

    /**
     * A single instance, so removeCallbacks can cancel a pending switch-off before a new one is
     * posted.
     */
    private val cancelFlashRunnable = object : Runnable {
        override fun run() {
            closeLight()
        }
    }

    override fun init(context: Context) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                cameraManager = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
                // Only the first camera is used. An empty list throws, which is caught and logged,
                // and cameraId stays null, so torch calls are skipped.
                cameraId = cameraManager?.cameraIdList?.get(0)
                // Drops any callback from an earlier init, so repeated init calls do not stack
                // callbacks.
                torchCallback?.let { cameraManager?.unregisterTorchCallback(it) }
                torchCallback = object : CameraManager.TorchCallback() {
                    override fun onTorchModeUnavailable(cameraId: String) {
                        MHLog.e("[TorchCallback.onTorchModeUnavailable] cameraId=$cameraId")
                    }

                    override fun onTorchModeChanged(cameraId: String, enabled: Boolean) {
                        if (this@LightFlashController.cameraId == cameraId) {
                            // Keeps hasClose in step with torch changes made outside this class.
                            hasClose = !enabled
                        }
                    }
                }
                // A null handler delivers callbacks on the looper of the calling thread.
                torchCallback?.let { cameraManager?.registerTorchCallback(it, null) }
            } else {
                camera = Camera.open()
            }
        } catch (e: Exception) {
            MHLog.exception("LightFlashController init", e)
        }
    }

    override fun startVibrate(item: HapticItem) {
        val onset = item.onset ?: return
        val beatType = onset.type ?: return
        val flashDuration = when (beatType) {
            // A beat lasts 60000/bpm ms. At bpm 100 that is 600 ms, so a kick flashes for 150 ms
            // and a snare for 75 ms. Every other type returns without a flash.
            DrumType.KICK -> (60000.0 / bpm) / 4
            DrumType.SNARE -> (60000.0 / bpm) / 8
            else -> return
        }.toLong()
        try {
            // When the torch is already lit, only the switch-off below is pushed back.
            if (hasClose) {
                hasClose = false
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    val id = cameraId
                    if (!id.isNullOrEmpty()) {
                        cameraManager?.setTorchMode(id, true)
                    }
                } else {
                    if (camera == null) {
                        camera = Camera.open()
                    }
                    val parameters = camera?.parameters
                    parameters?.flashMode = Camera.Parameters.FLASH_MODE_TORCH
                    camera?.parameters = parameters
                    camera?.startPreview()
                }
            }
        } catch (e: Exception) {
            MHLog.exception("LightFlashController openLight", e)
        }
        // Each onset restarts the timer, so close onsets merge into one longer flash. Without a
        // handler, nothing switches the light off by itself.
        handler?.removeCallbacks(cancelFlashRunnable)
        handler?.postDelayed(cancelFlashRunnable, flashDuration)
    }

    override fun stopVibrate() {
        closeLight()
    }

    internal fun closeLight() {
        // With no handler, the thread check always fails and post does nothing, so the light stays
        // on.
        if (Thread.currentThread() != handler?.looper?.thread) {
            handler?.post(cancelFlashRunnable)
            return
        }
        try {
            // Returns early when the torch is already off and no legacy camera is held.
            if (hasClose && camera == null) return
            hasClose = true
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val id = cameraId
                if (id.isNullOrEmpty()) return
                cameraManager?.setTorchMode(id, false)
            } else {
                camera?.stopPreview()
                // The legacy camera is released every time the light goes off, so the next flash
                // opens it again.
                camera?.release()
                camera = null
            }
        } catch (e: Exception) {
            MHLog.exception("LightFlashController closeLight", e)
        }
    }

    fun setHandler(handler: Handler) {
        this.handler = handler
    }
}
