/*
 * Sensor listener that ignores every reading and accuracy change.
 */
package com.jallelor.sdk.core.flow3

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener

/**
 * The internal constructor limits creation to this module.
 */
class NoOpSensorListener internal constructor() : SensorEventListener {

    override fun onSensorChanged(event: SensorEvent?) {

    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {

    }

}
