/*
 * Stores whether the device is charging in a JSON object under this check's name. The flag is read
 * from BatteryManager each time handle runs, so nothing is cached.
 */
package com.jallelor.sdk.core.metrics

import android.content.Context
import android.os.BatteryManager
import org.json.JSONObject

/** Metrics collector that records whether the device is currently charging. */
class BatteryChargingMonitor(context: Context) :
    StateCheck("battery_charging") {

    private val batteryManager = context.getSystemService("batterymanager") as BatteryManager

    override fun handle(o: JSONObject) {
        writeTo(o as JSONObject)
    }

    private fun writeTo(obj: JSONObject) {
        obj.put(name, isCharging)
    }

    /**
     * Read through the getter on every access, so each handle call records the state at that
     * moment.
     */
    private val isCharging: Boolean
        get() = batteryManager.isCharging
}
