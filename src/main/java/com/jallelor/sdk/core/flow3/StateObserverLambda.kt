package com.jallelor.sdk.core.flow3

import com.jallelor.sdk.api.JalleLor
import kotlinx.coroutines.flow.FlowCollector

internal class StateObserverLambda(
    private val source: SessionImpl
) {
    /**
     * Each invocation calls source.start(), so the first collection starts the session and a
     * later one throws, as a second start() does.
     */
    suspend operator fun invoke(collector: FlowCollector<JalleLor.State>) {
        source.start()
    }
}
