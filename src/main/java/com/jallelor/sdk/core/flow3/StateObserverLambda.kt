package com.jallelor.sdk.core.flow3

import com.jallelor.sdk.api.JalleLor
import kotlinx.coroutines.flow.FlowCollector

internal class StateObserverLambda(
    private val source: SessionImpl
) {
    /**
     * Each invocation calls source.startSession(), so every collection starts a session.
     */
    suspend operator fun invoke(collector: FlowCollector<JalleLor.State>) {
        source.startSession()
    }
}
