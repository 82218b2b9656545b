/*
 * Puts the flag read from a data provider into a JSON object under the check's name, for the
 * connection states the caller chooses.
 */
package com.jallelor.sdk.core.metrics

import com.jallelor.sdk.core.connection.ConnectionState
import com.jallelor.sdk.core.state.DataProvider
import org.json.JSONObject

internal class BooleanCheck(
    name: String,
    private val probe: DataProvider,
    states: Set<ConnectionState> = ConnectionState.values().toSet(),
) : StateCheck(name, states) {
    override fun handle(o: JSONObject) {
        o.putInto()
    }

    private fun JSONObject.putInto() {
        put(name, probe.flag())
    }
}
