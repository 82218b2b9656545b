package com.jallelor.sdk.core.flow3

import com.jallelor.sdk.api.JalleLor
import com.jallelor.sdk.core.capture.Dispatch
import kotlinx.coroutines.flow.FlowCollector

class UiStateCollector(private val downstream: FlowCollector<JalleLor.UIState>) : FlowCollector<Dispatch.SessionData> {
    override suspend fun emit(value: Dispatch.SessionData) {
        // Suspends until downstream accepts, so slow consumers hold back upstream.
        downstream.emit(value.dispatch())
    }
}
