/*
 * Wraps a downstream collector and drops each SessionData whose session differs from the given
 * one, so only that session's values reach downstream.
 */
package com.jallelor.sdk.core.flow3

import com.jallelor.sdk.api.JalleLor
import com.jallelor.sdk.core.capture.SessionData
import kotlinx.coroutines.flow.FlowCollector

internal class ForLoopContext(
    private val downstream: FlowCollector<SessionData>,
    private val session: SessionImpl
) : FlowCollector<SessionData> {
    // Passes on only the values that belong to this session.
    override suspend fun emit(value: SessionData) {
        val current = value.session
        // Matching uses == (equals), not reference identity.
        if (current == session) {
            downstream.emit(value)
        }
    }
}
