/*
 * Turns each scanner result from a flow into a failure event on the capture session's state
 * machine.
 */
package com.jallelor.sdk.core.state3

import com.jallelor.sdk.core.events.Result2
import com.jallelor.sdk.core.util.Clock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

internal class ScannerEventCollector(
    private val scope: CoroutineScope,
    private val machine: CaptureSession
) : FlowCollector<Result2> {

    override suspend fun emit(value: Result2) {
        // Tag and message are built but not output
        val tag = Clock.tagOf(scope)
        val message = "Received: scanner $value"
        // Every value must be a Result2.Failure; any other subtype makes the cast throw.
        machine.stateMachine.transition(CaptureSession.Event.Failed((value as Result2.Failure).reason))
    }
}
