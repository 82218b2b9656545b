/*
 * Exposes a SessionData flow as a JalleLor.UIState flow by mapping each value to its uiState.
 */
package com.jallelor.sdk.core.flow3

import com.jallelor.sdk.api.JalleLor
import com.jallelor.sdk.core.capture.SessionData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class UiStateFlow(private val upstream: Flow<SessionData>) : Flow<JalleLor.UIState> {
    override suspend fun collect(collector: FlowCollector<JalleLor.UIState>) {
        // Each call to collect starts its own collection of upstream.
        upstream.collect(UiStateCollector(collector))
    }
}
