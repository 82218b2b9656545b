/*
 * Base for named sinks of JSON objects, each declaring the connection states it applies to, which
 * hasState checks.
 */
package com.jallelor.sdk.core.metrics

import com.jallelor.sdk.core.connection.ConnectionState
import org.json.JSONObject

abstract class StateCheck(
    val name: String,
    private val states: Set<ConnectionState> = ConnectionState.values().toSet(),
) : Sink<JSONObject> {
    fun hasState(state: ConnectionState): Boolean = states.contains(state)
}
