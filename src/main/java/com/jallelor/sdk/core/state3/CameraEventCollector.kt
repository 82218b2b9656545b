package com.jallelor.sdk.core.state3

import com.jallelor.sdk.core.events.CameraEvent
import com.jallelor.sdk.core.events.CameraEvent.CameraErrorEvent
import com.jallelor.sdk.core.util.logTag

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

/**
 * Recebe eventos da câmera; um erro da câmera vira falha na máquina de estados.
 */
class CameraEventCollector(private val scope: CoroutineScope, private val owner: CaptureSession) : FlowCollector<CameraEvent> {
    override suspend fun emit(value: CameraEvent) {
        // Tag e mensagem de depuração são montadas, mas não são gravadas
        val tag = scope.logTag()
        val message = "Received: camera $value"
        // Only a camera error reaches the machine, as a failure carrying that event's own
        // exception, so no other camera event changes state.
        when (value) {
            is CameraErrorEvent -> owner.machine.transition(AbstractNode.Failed(value.exception))
            // Ignore other camera events
            else -> {}
        }
    }
}
