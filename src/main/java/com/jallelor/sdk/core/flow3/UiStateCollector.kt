/*
 * Adapts a JalleLor.UIState collector to accept SessionData by emitting each item's uiState
 * downstream, in arrival order.
 */
package com.jallelor.sdk.core.flow3

import com.jallelor.sdk.api.JalleLor
import com.jallelor.sdk.core.capture.SessionData
import kotlinx.coroutines.flow.FlowCollector

class UiStateCollector(private val downstream: FlowCollector<JalleLor.UIState>) : FlowCollector<SessionData> {
    override suspend fun emit(value: SessionData) {
        downstream.emit(value.uiState)
    }
}
