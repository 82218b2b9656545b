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
        val current = SessionData.dispatch(arrayOf(value), 0x45C65225, -0x45C65221, System.identityHashCode(value)) as JalleLor.Session?
        if (current == session) {
            downstream.emit(value)
        }
    }
}
