/*
 * Turns accelerometer readings into shake callbacks. Setting a listener registers this object with
 * the accelerometer at game rate, skipped when no accelerometer was found, and stop() clears the
 * listener and unregisters. Each reading that arrives at least 50 ms after the last accepted one
 * is compared with that previous reading, and a large enough change per millisecond calls onShake.
 */
package com.tencent.qqmusicrecognition.bussiness.scanmv.shake

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import com.tencent.blackkey.common.log.Logger
import com.tencent.qqmusicrecognition.modular.MusicContext
import kotlin.math.sqrt

/**
 * Registers with the accelerometer at game rate when a shake listener is set, and unregisters in
 * [stop].
 */
class ShakeDetector : SensorEventListener {
    private var sensorManager: SensorManager?
    private var sensor: Sensor?

    /**
     * 摇动检测回调事件
     */
    @JvmField
    var onShakeListener: OnShakeListener2? = null

    /**
     * 上次检测的时间,用于控制检测间隔
     */
    private var lastUpdateTime: Long = 0

    /**
     * The previous accepted reading starts at zero, but lastUpdateTime also starts at zero, so the
     * first delta is divided by the whole clock value in milliseconds and cannot trigger a shake.
     */
    private var lastX = 0f
    private var lastY = 0f
    private var lastZ = 0f

    init {
        sensorManager = MusicContext.get().getSystemService(Context.SENSOR_SERVICE) as SensorManager
        sensor = sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        if (sensor == null) {
            Logger.e("SensorManagerHelper", "Accelerometer sensor return null")
        }
    }

    /**
     * 注册摇晃监听
     */
    fun setOnShakeListener(listener: OnShakeListener2) {
        onShakeListener = listener
        if (sensor != null) {
            sensorManager?.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME)
        }
    }

    /**
     * 停止摇晃监听: drops the listener and unregisters from the accelerometer
     */
    fun stop() {
        onShakeListener = null
        sensorManager?.unregisterListener(this)
    }

    override fun onSensorChanged(event: SensorEvent?) {
        val currentTime = System.currentTimeMillis()

        // 每次检测时间间隔50毫秒
        val diffTime = currentTime - lastUpdateTime
        // Readings inside the window are dropped without updating lastX/Y/Z, so the next delta
        // spans all the time since the last accepted reading.
        if (diffTime < 50) {
            return
        }

        if (event == null) {
            return
        }

        lastUpdateTime = currentTime

        // 获取x y z 坐标
        val x = event.values[0]
        val y = event.values[1]
        val z = event.values[2]

        // 获得x,y,z的变化值
        val deltaX = x - lastX
        val deltaY = y - lastY
        val deltaZ = z - lastZ

        lastX = x
        lastY = y
        lastZ = z

        // magnitude为两次采样之间x,y,z变化量的模
        val magnitude = sqrt((deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ).toDouble())

        // 摇晃速度阈值
        val verySpeedThreshod = 200

        // Fires when magnitude is at least diffTime × 0.02. At diffTime 50, a change of 1.0 gives
        // 1/50 × 10000 = 200 and fires, while at diffTime 100 the change must reach 2.0.
        if (magnitude / diffTime * 10000 >= verySpeedThreshod) {
            onShakeListener?.onShake()
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
        //Nothing
    }

    /**
     * 摇晃监听接口
     */
    interface OnShakeListener2 {
        fun onShake()
    }
}
