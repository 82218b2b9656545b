package com.jallelor.sdk.core.flow3

import com.jallelor.sdk.core.capture.SessionState
import kotlinx.coroutines.flow.FlowCollector

internal class SessionFilterCollector(private val downstream: FlowCollector<SessionState>, private val session: SessionImpl) :
    FlowCollector<SessionState> {

    // Only states that belong to this session are passed on.
    override suspend fun emit(value: SessionState) {
        // Uses equals, so an equal but distinct session also passes; other states are dropped, not
        // buffered.
        if (value.session == session) {
            downstream.emit(value)
        }
    }
}
