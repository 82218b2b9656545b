/*
 * Turns each streamer Wrapper sent to this collector into an AbstractNode event and passes it to
 * the owning CaptureSession's state machine. Value-carrying wrappers keep their payload in the new
 * node, while error wrappers become Failed nodes.
 */
package com.jallelor.sdk.core.state3

import com.jallelor.sdk.api.exception.NetworkException
import com.jallelor.sdk.core.events.Wrapper
import com.jallelor.sdk.core.util.logTag

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

/**
 * Recebe eventos do streamer e os converte em transições da máquina de estados.
 */
class ClaimEventCollector(
    private val scope: CoroutineScope,
    private val owner: CaptureSession
) : FlowCollector<Wrapper> {

    override suspend fun emit(value: Wrapper) {
        // Tag e mensagem de depuração são montadas, mas não são gravadas
        val tag = scope.logTag()
        val message = "Received: streamer $value"
        // ForWrapper carries no exception of its own, so a NetworkException is built here from the
        // session context.
        val event = when (value) {
            is Wrapper.FreshWrapper -> AbstractNode.EventStart
            is Wrapper.DoWrapper -> AbstractNode.EventStop
            is Wrapper.CharWrapper -> AbstractNode.WrappedValue(value.handle)
            is Wrapper.DoubleWrapper -> AbstractNode.DoubleValue(value.value)
            is Wrapper.TryWrapper -> AbstractNode.EmptyValue
            is Wrapper.ObjectWrapper -> AbstractNode.NodeWrapper(value.holder)
            is Wrapper.ExceptionWrapper -> AbstractNode.Failed(value.errorException)
            is Wrapper.ForWrapper -> AbstractNode.Failed(NetworkException(owner.context, "Claim timeout, socket disconnected"))
            else -> null
        }

        // A null event comes from an unmatched wrapper, which causes no transition.
        event?.let {
            owner.machine.transition(it)
        }
    }

}
