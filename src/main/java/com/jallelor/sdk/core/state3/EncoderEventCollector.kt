/*
 * Feeds encoder operation results from a flow into the capture session's state machine, mapping
 * failures and completions to their events.
 */
package com.jallelor.sdk.core.state3

import com.jallelor.sdk.core.events.OperationResult
import com.jallelor.sdk.core.util.Clock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

internal class EncoderEventCollector(
    private val scope: CoroutineScope,
    private val machine: CaptureSession
) : FlowCollector<OperationResult> {

    override suspend fun emit(value: OperationResult) {
        // Tag and message are built but not output
        val tag = Clock.tagOf(scope)
        val message = "Received: encoder $value"
        // Only Failure, with its reason, and Completed cause a transition; every other result is
        // ignored without effect.
        when (value) {
            is OperationResult.Failure ->
                machine.stateMachine.transition(CaptureSession.Event.Failed(value.reason))
            is OperationResult.Completed ->
                machine.stateMachine.transition(CaptureSession.Event.Completed)
            else -> Unit
        }
    }
}
