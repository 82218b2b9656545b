/*
 * Reads the device's remaining battery capacity from BatteryManager at each handle call and stores
 * it in the supplied JSON object under name.
 */
package com.jallelor.sdk.core.metrics

import android.content.Context
import android.os.BatteryManager
import org.json.JSONObject

internal class BatteryLevelSource(context: Context) : StateCheck(name = "battery_level") {

    private val batteryManager: BatteryManager = context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager

    override fun handle(value: JSONObject) {
        writeTo(value as JSONObject)
    }

    // Remaining battery capacity in percent.
    private val level: Int
        get() = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)

    private fun writeTo(json: JSONObject) {
        // JSONObject.put replaces any earlier value under the same key, so each call keeps only
        // the latest reading.
        json.put(name, level)
    }

}
