/*
 * Exposes an upstream SessionData flow filtered to one session by routing each collection through
 * ForLoopContext.
 */
package com.jallelor.sdk.core.flow3

import com.jallelor.sdk.core.capture.SessionData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ForwardingFlow(
    private val upstream: Flow<SessionData>,
    private val session: SessionImpl
) : Flow<SessionData> {
    override suspend fun collect(collector: FlowCollector<SessionData>) {
        // A new wrapper is built on every collect call, one per collector.
        val forLoop = ForLoopContext(collector, session)
        upstream.collect(forLoop)
    }
}
