/*
 * Forwards each sensor reading into the tracker's sensorReadings stream as a Page holding the
 * sensor type, name and converted values, and ignores accuracy changes.
 */
package com.jallelor.sdk.core.flow3

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener

class SensorFlowListener internal constructor(private val tracker: Tracker) : SensorEventListener
{
	override fun onSensorChanged(event: SensorEvent?)
	{
		// A null event is skipped and emits nothing.
		event?.let()
		{
			tracker.sensorReadings.tryEmit(Page(it.sensor.type, it.sensor.name, Tracker.convertValues(it.sensor.type, it.values)))
		}
	}

	override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
		// no-op
	}
}
