/*
 * Passes the update of each encoded frame from a flow on to the capture session.
 */
package com.jallelor.sdk.core.state3

import com.jallelor.sdk.core.events.FrameEncoded
import kotlinx.coroutines.flow.FlowCollector

internal class GotoEventCollector(
    private val machine: CaptureSession
) : FlowCollector<FrameEncoded> {
    override suspend fun emit(event: FrameEncoded) = handleGoto(event)

    private suspend fun handleGoto(event: FrameEncoded) {
        // Only the update field is passed on.
        machine.handleUpdate(event.update)
    }
}
