/*
 * Serializes a held list of camera sizes into a JSON payload. handle passes the payload to
 * writeTo, which calls the writeResolutions extension to read source.value and put a string array
 * under name.
 */
package com.jallelor.sdk.core.payload

import android.util.Size
import com.jallelor.sdk.core.connection.ConnectionState
import com.jallelor.sdk.core.metrics.MetricSource
import com.jallelor.sdk.core.state.ValueHolder
import org.json.JSONArray
import org.json.JSONObject

class CameraSupportedResProperty(
        valueHolder: ValueHolder<List<Size>?>,
        from: Set<ConnectionState>
) : MetricSource<List<Size>?>("camera_supported_res", valueHolder, from) {
    override fun handle(value: JSONObject) = writeTo(value as JSONObject)
    private fun writeTo(json: JSONObject) {
        json.writeResolutions()
    }

    // Each resolution is written as "<width>x<height>".
    private fun JSONObject.writeResolutions() {
        // A null list skips the put, so the key stays absent; an empty list still writes an empty
        // array, and list order is kept.
        source.value?.let { list ->
            put(name, JSONArray(
                    mutableListOf<String>().apply {
                        list.forEach { add("${it.width}x${it.height}") }
                    }
            ))
        }
    }
}
