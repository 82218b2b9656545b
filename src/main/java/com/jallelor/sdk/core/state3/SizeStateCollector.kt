/*
 * Signals the owning session's state machine whenever a Size is collected.
 */
package com.jallelor.sdk.core.state3

import android.util.Size
import com.jallelor.sdk.core.state3.CaptureSession.AbstractNode
import kotlinx.coroutines.flow.FlowCollector

class SizeStateCollector(private val owner: CaptureSession) : FlowCollector<Size> {
    override suspend fun emit(value: Size) = handleSize(value)

    private fun handleSize(size: Size) {
        // The size value is not read; every emission triggers the same Marker transition.
        owner.machine.transition(AbstractNode.Marker)
    }
}
