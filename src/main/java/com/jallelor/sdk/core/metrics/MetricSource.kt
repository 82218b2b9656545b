package com.jallelor.sdk.core.metrics

import com.jallelor.sdk.core.connection.ConnectionState
import com.jallelor.sdk.core.state.ValueHolder

// Applies to every state unless a narrower set is given.
abstract class MetricSource<T>(
    name: String,
    val source: ValueHolder<T>,
    states: Set<ConnectionState> = ConnectionState.values().toSet(),
) : StateCheck(name = name, states = states)
