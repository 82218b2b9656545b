package com.jallelor.sdk.core.flow3

import com.jallelor.sdk.core.face.Face
import com.jallelor.sdk.core.util.scopeName
import kotlinx.coroutines.CoroutineScope

internal class EventEmitter(
    private val event: Face?,
    private val session: FrameProcessor
) {

    suspend fun emitEvent(scope: CoroutineScope) {
        // Tag and message are built, but nothing writes them out
        val tag = scope.scopeName()
        val message = "FACE ${event ?: "not found"}"
        // A null event is passed on as is, so collectors also learn no face was found.
        session.stateEvents.emit(event)
    }
}
