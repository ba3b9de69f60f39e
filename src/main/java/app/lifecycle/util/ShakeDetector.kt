/*
 * Detects shakes from the accelerometer and notifies a set of listeners. start and stop register
 * the sensor when the first listener arrives and release it after the last one leaves.
 * onSensorChanged reports a shake when acceleration beyond gravity passes a threshold, at most
 * once per second.
 */
package app.lifecycle.util

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import app.activity.BaseActivity
import kotlin.math.sqrt

internal class ShakeDetector(context: BaseActivity) : SensorEventListener {

    private val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    /**
     * Time of the last reported shake in ms; starting at 0 lets the first shake be reported at
     * once.
     */
    private var lastShakeTime = 0L
    private val listeners = mutableSetOf<ShakeListener>()

    interface ShakeListener {
        fun onShake()
    }

    /**
     * Reports shakes to [listener]; the accelerometer is read while any listener is registered.
     */
    fun start(listener: ShakeListener) {
        // On a device without an accelerometer nothing is registered, and listeners never fire.
        if (listeners.isEmpty()) {
            sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)?.let {
                sensorManager.registerListener(this, it, SensorManager.SENSOR_DELAY_UI)
            }
        }
        // A set, so a listener added twice is stored once and a single stop removes it.
        listeners.add(listener)
    }

    /** Stops reporting to [listener], and stops reading the accelerometer after the last one. */
    fun stop(listener: ShakeListener) {
        listeners.remove(listener)
        if (listeners.isEmpty()) {
            sensorManager.unregisterListener(this)
        }
    }

    override fun onSensorChanged(event: SensorEvent) {
        if (event.sensor.type == Sensor.TYPE_ACCELEROMETER) {

            val currentTime = System.currentTimeMillis()

            if (currentTime - lastShakeTime > 1_000) {

                val gX = event.values[0]
                val gY = event.values[1]
                val gZ = event.values[2]

                // Acceleration beyond gravity
                val gForce = sqrt(gX * gX + gY * gY + gZ * gZ) - SensorManager.GRAVITY_EARTH

                // Example: the threshold is about 14.7 m/s², so the total magnitude must pass
                // about 24.5 m/s²; a phone at rest gives roughly 0 beyond gravity.
                if (gForce > 1.5 * SensorManager.GRAVITY_EARTH) {
                    lastShakeTime = currentTime
                    listeners.forEach {
                        it.onShake()
                    }
                }
            }
        }

    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
        // do nothing
    }
}
