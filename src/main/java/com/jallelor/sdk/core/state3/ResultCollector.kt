/*
 * Feeds each Result collected from a flow into the owning CaptureSession's state machine, so
 * results change session state here instead of being handled directly.
 */
package com.jallelor.sdk.core.state3

import com.jallelor.sdk.core.events.Result
import com.jallelor.sdk.core.state3.CaptureSession.AbstractNode
import com.jallelor.sdk.core.util.Clock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

class ResultCollector(
    private val scope: CoroutineScope,
    private val owner: CaptureSession,
) : FlowCollector<Result> {

    override suspend fun emit(value: Result) {
        // Trace tag and message are built but not emitted
        val tag = Clock.logTag(scope)
        "Received: view $value"
        // Result.Idle maps to a user cancel, not to the Idle node; only Result.Empty returns the
        // session to Idle.
        when (value) {
            is Result.Error -> owner.machine.transition(AbstractNode.Failed(value.exception))
            is Result.Empty -> owner.machine.transition(AbstractNode.Idle)
            is Result.Idle -> owner.machine.transition(AbstractNode.Canceled(CancelReason.USER))
        }
    }
}
