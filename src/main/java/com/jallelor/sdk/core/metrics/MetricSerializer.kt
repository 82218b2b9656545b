package com.jallelor.sdk.core.metrics

import com.jallelor.sdk.core.connection.ConnectionState
import com.jallelor.sdk.core.state.Counter
import org.json.JSONObject

internal class MetricSerializer(
    name: String,
    private val source: Counter,
    states: Set<ConnectionState> = ConnectionState.values().toSet(),
) : StateCheck(name, states) {

    override fun handle(target: JSONObject) {
        with(target) {
            // Only a counter with a count is written, so one without leaves no key in the target.
            if (source.hasCount()) put(name, source.computeRatio())
        }
    }

}
