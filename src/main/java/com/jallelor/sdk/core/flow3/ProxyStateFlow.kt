package com.jallelor.sdk.core.flow3

import com.jallelor.sdk.api.JalleLor
import com.jallelor.sdk.core.capture.SessionState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * [Flow] of [JalleLor.State] that collects [upstream] through a [ProxyStateCollector].
 */
class ProxyStateFlow(private val upstream: Flow<SessionState>) : Flow<JalleLor.State> {

    // Intermediate proxy collector.
    override suspend fun collect(collector: FlowCollector<JalleLor.State>) {
        // Each collect call wraps its own downstream collector, so separate collections share no
        // ProxyStateCollector.
        val stateCollector = ProxyStateCollector(collector)
        upstream.collect(stateCollector)
    }
}
