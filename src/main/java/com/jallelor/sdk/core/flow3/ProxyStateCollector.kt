/*
 * Adapts a collector of JalleLor.State so it can collect SessionState values, passing on each
 * value's state field in order.
 */
package com.jallelor.sdk.core.flow3

import com.jallelor.sdk.api.JalleLor
import com.jallelor.sdk.core.capture.SessionState
import kotlinx.coroutines.flow.FlowCollector

class ProxyStateCollector(private val downstream: FlowCollector<JalleLor.State>) : FlowCollector<SessionState> {
    override suspend fun emit(value: SessionState) {
        downstream.emit(value.state)
    }
}
