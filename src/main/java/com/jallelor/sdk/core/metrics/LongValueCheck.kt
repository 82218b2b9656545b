/*
 * Puts a start timer's start time into a JSON object, keyed by the check's name.
 */
package com.jallelor.sdk.core.metrics

import com.jallelor.sdk.core.connection.ConnectionState
import com.jallelor.sdk.core.state.StartTimer
import org.json.JSONObject

internal class LongValueCheck(
    name: String,
    @JvmField var source: StartTimer,
    states: Set<ConnectionState> = ConnectionState.values().toSet(),
) : StateCheck(name, states) {
    override fun handle(o: JSONObject) {
        o.putInto()
    }

    // Written only once the source holds a value.
    private fun JSONObject.putInto() {
        if (source.isStarted()) {
            put(name, source.getStartTime())
        }
    }
}
