/*
 * Wraps an upstream flow of session states so collectors only receive states whose session equals
 * the given one.
 */
package com.jallelor.sdk.core.flow3

import com.jallelor.sdk.core.capture.SessionState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class SessionFlow(private val upstream: Flow<SessionState>, private val session: SessionImpl) : Flow<SessionState> {

    override suspend fun collect(collector: FlowCollector<SessionState>) {
        // Each collect call wraps its own collector and starts a separate upstream collection,
        // with no shared filter state.
        upstream.collect(SessionFilterCollector(collector, session))
    }
}
