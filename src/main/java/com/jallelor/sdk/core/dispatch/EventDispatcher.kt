/*
 * Sends connection-state events to the monitoring checks it holds, and builds a JSON object from
 * the checks that report a given state. onEvent passes the event only to the ConnectionMonitor
 * entries of the list, in list order. resolve and toJson hand this instance and the state to the
 * static dispatch. dispatch computes an integer from its three numeric arguments and uses it to
 * choose between two JSON helpers. The filtering helper reads the same listeners list that onEvent
 * uses.
 */
package com.jallelor.sdk.core.dispatch

import com.jallelor.sdk.core.connection.ConnectionState
import com.jallelor.sdk.core.listener.EventListener
import com.jallelor.sdk.core.metrics.ConnectionMonitor
import com.jallelor.sdk.core.metrics.StateCheck
import org.json.JSONObject

/**
 * Forwards [EventListener] calls to the [ConnectionMonitor]s among its checks.
 * Also builds a [JSONObject] from the checks that accept a given [ConnectionState].
 */
class EventDispatcher(
    private val listeners: List<StateCheck>,
) : EventListener<Any> {

    /**
     * Monitors are gathered first and notified afterwards, so each ConnectionMonitor gets the
     * event once, in list order. Other StateCheck entries are skipped.
     */
    override fun onEvent(eventType: ConnectionState) {
        val monitors = mutableListOf<ConnectionMonitor>()
        for (listener in listeners) {
            if (listener is ConnectionMonitor) {
                monitors.add(listener)
            }
        }
        for (monitor in monitors) {
            monitor.onEvent(eventType)
        }
    }

    /**
     * The third argument is this instance's identity hash code, so the selector inputs include a
     * per-instance value.
     */
    override fun resolve(state: ConnectionState): Any = dispatch(
        arrayOf(this, state), -5870840, 5870841,
        System.identityHashCode(this)
    ) as Any

    private fun toJson(state: ConnectionState): JSONObject = dispatch(
        arrayOf(this, state), 1921444578, -1921444578,
        System.identityHashCode(this)
    ) as JSONObject

    companion object {
        /** Routes to [encodeJson] when the selector evaluates to 1, otherwise to [buildFilteredJson]. */
        @JvmStatic
        fun dispatch(args: Array<Any?>, a: Int, b: Int, c: Int): Any? {
            // Combines a, b and c with bitwise operations and multiplication by 627 and 628. Int
            // arithmetic wraps on overflow, so only the final value is compared.
            val selector = a * 628 + b * 628 +
                ((b or c or a.inv()) * -627) +
                ((((b.inv() or c).inv()) or a) * -627) +
                ((((a or c).inv()) or ((b or c.inv()).inv())) * 627)

            return if (selector != 1) {
                buildFilteredJson(args)
            } else {
                encodeJson(args)
            }
        }

        private fun encodeJson(args: Array<Any?>): JSONObject {
            // args must hold the dispatcher first and the state second, or these casts throw
            // ClassCastException.
            val dispatcher = args[0] as EventDispatcher
            val state = args[1] as ConnectionState
            return dispatch(
                arrayOf<Any?>(dispatcher, state), 1921444578, -1921444578, System.identityHashCode(dispatcher)
            ) as JSONObject
        }

        private fun buildFilteredJson(args: Array<Any?>): JSONObject {
            val dispatcher = args[0] as EventDispatcher
            val state = args[1] as ConnectionState
            val json = JSONObject()
            // Each check whose hasState accepts the state writes into the same JSONObject, one
            // after another in list order.
            val matched = mutableListOf<StateCheck>()
            for (listener in dispatcher.listeners) {
                if (listener.hasState(state)) {
                    matched.add(listener)
                }
            }
            for (m in matched) {
                m.handle(json)
            }
            // An empty listeners list, or one with no matching check, yields an empty JSONObject.
            return json
        }
    }

}
