/*
 * Always writes false under name on the given payload, with no held value to read; handle
 * delegates to writeTo.
 */
package com.jallelor.sdk.core.payload

import com.jallelor.sdk.core.connection.ConnectionState
import com.jallelor.sdk.core.metrics.StateCheck
import org.json.JSONObject

class IsCallbackProperty(from: Set<ConnectionState>) : StateCheck("is_callback", from) {
    override fun handle(value: JSONObject) = writeTo(value as JSONObject)
    private fun writeTo(json: JSONObject) {
        json.put(name, false)
    }
}
