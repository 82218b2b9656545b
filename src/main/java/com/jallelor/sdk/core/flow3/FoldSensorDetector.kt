/*
 * Tracks whether a foldable device is folded by reading the hinge-angle sensor and pushing a
 * boolean into a shared MutableStateFlow. At construction the hinge-angle feature is checked (API
 * 30 and up only), and when present the inner listener is registered with the default hinge
 * sensor. Each hinge event becomes a folded flag that is emitted. doStop unregisters the listener,
 * but only when registration succeeded.
 */
package com.jallelor.sdk.core.flow3

import android.content.Context
import android.content.pm.PackageManager
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Build
import com.jallelor.sdk.core.events.AnimationDriver
import com.jallelor.sdk.core.util.BaseSession
import com.jallelor.sdk.core.util.logTag
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Listens to the hinge-angle sensor of a foldable device and emits into [foldState] whether the device is folded.
 * The hinge-angle sensor needs Android 11+.
 */
class FoldSensorDetector(context: Context, private val foldState: MutableStateFlow<Boolean>, dispatcher: CoroutineDispatcher = Dispatchers.Default) : BaseSession(dispatcher), AnimationDriver {

    private val packageManager: PackageManager = context.packageManager
    /**
     * Evaluated once at construction; on releases before API 30 the result is false without
     * querying the package manager.
     */
    private val sensorAvailable: Boolean = if (Build.VERSION.SDK_INT >= 30) {
        packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_HINGE_ANGLE)
    } else {
        val tag = logTag
        val message = "Fold sensor not available. Needs Android 11+, found ${Build.VERSION.SDK_INT}"
        false
    }
    private val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    private val sensorListener = FoldSensorListener()
    private var listenerRegistered = false

    @JvmField
    var foldSupported = sensorAvailable

    /**
     * Runs after the property initializers above, so sensorManager and sensorListener already
     * exist. listenerRegistered stays false when the feature is missing, no default hinge sensor
     * exists, or registerListener returns false.
     */
    init {
        if (sensorAvailable) {
            if (Build.VERSION.SDK_INT >= 30) {
                val sensorHingeAngle = sensorManager.getDefaultSensor(Sensor.TYPE_HINGE_ANGLE)
                if (sensorHingeAngle != null) {
                    listenerRegistered = sensorManager.registerListener(sensorListener, sensorHingeAngle, SensorManager.SENSOR_DELAY_NORMAL)
                } else {
                    val tag = logTag
                }
            } else {
                val tag = logTag
            }
        } else {
            val tag = logTag
        }
    }

    override fun doStop() {
        if (listenerRegistered) {
            sensorManager.unregisterListener(sensorListener)
        }
    }

    inner class FoldSensorListener : SensorEventListener {

        override fun onSensorChanged(event: SensorEvent?) {
            if (event != null && event.sensor.type == Sensor.TYPE_HINGE_ANGLE) {
                // The last reported value is used as the hinge angle in degrees.
                val angle = event.values.last()
                // Angles below 89 degrees count as folded: 45.0 gives true, while 89.0 or 170.0
                // give false.
                val isFolded = angle < 89.0
                val tag = logTag
                val message = "isFolded $isFolded"
                // tryEmit on a MutableStateFlow does not suspend. An emission equal to the current
                // value leaves the state unchanged, so collectors see nothing new.
                foldState.tryEmit(isFolded)
            }
        }

        override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
        }
    }
}
