/*
 * Records a connection duration in milliseconds into a JSON object, but only while the
 * ConfigSource reports active. Until then, onEvent maps the configured connected state to reset
 * and the streamed state to release on that source. Once the source is active, events are ignored
 * and handle writes the duration under this check's name.
 */
package com.jallelor.sdk.core.metrics

import com.jallelor.sdk.core.connection.ConnectionState
import com.jallelor.sdk.core.state.ConfigSource
import org.json.JSONObject

/** Metrics collector measuring the duration of a network connection. */
open class ConnectionMonitor(name: String, private val transport: ConfigSource, private val connectedState: ConnectionState = ConnectionState.Connected, private val streamedState: ConnectionState = ConnectionState.Streamed, states: Set<ConnectionState> = ConnectionState.values().toSet()) :
    StateCheck(name, states) {

    final override fun handle(o: JSONObject) {
        writeTo(o as JSONObject)
    }

    private fun writeTo(obj: JSONObject) {
        // When inactive, the key is left out entirely rather than written as zero.
        if (transport.isActive()) obj.put(name, transport.durationMillis())
    }

    open fun onEvent(eventType: ConnectionState) {
        // Once the transport reports active, further state events are ignored
        if (transport.isActive()) return
        // Any state other than the two configured ones is a no-op.
        when (eventType) {
            connectedState -> transport.reset()
            streamedState -> transport.release()
            else -> {
            }
        }
    }

}
