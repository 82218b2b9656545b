package com.jallelor.sdk.core.defaults

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map

/**
 * Combines stateFlow and progressFlow into a single boolean and passes each value back to the session.
 */
internal class ObserveStateLambda(private val session: CaptureActivity) {

    suspend fun collectCombined(scope: CoroutineScope) {
        // No value reaches setReady until both flows emit once; then any change from either
        // re-checks both latest values.
        session.stateFlow.combine(session.progressFlow) { state, progress -> state to progress }
            .map { (state, progress) -> state != null && progress != null }
            .collect { ready ->
                session.setReady(ready)
            }
    }
}
