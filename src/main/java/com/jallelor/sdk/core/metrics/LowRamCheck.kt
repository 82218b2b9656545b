/*
 * Records whether the system activity manager classes the device as low-RAM, under the key
 * low_ram, and applies only to the Connected state.
 */
package com.jallelor.sdk.core.metrics

import android.app.ActivityManager
import android.content.Context
import com.jallelor.sdk.core.connection.ConnectionState
import org.json.JSONObject

internal class LowRamCheck(context: Context) : StateCheck("low_ram", setOf(ConnectionState.Connected)) {
    /**
     * Fetched once at construction and reused on every write.
     */
    private val activityManager =
        context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

    override fun handle(o: JSONObject) {
        o.putInto()
    }

    /**
     * Records whether the host device is a low-RAM device.
     */
    private fun JSONObject.putInto() {
        put(name, activityManager.isLowRamDevice)
    }
}
