/*
 * When invoked, suspends to emit the stored boolean as a SessionMessage.FlagEvent on the flow that
 * errorFlowOf returns for the held controller.
 */
package com.jallelor.sdk.core.flow3

import com.jallelor.sdk.core.events.SessionMessage
import kotlinx.coroutines.CoroutineScope

internal class FlagEmitLambda(
    private val flowHolder: CameraController,
    private val enabled: Boolean,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        errorFlowOf(flowHolder).emit(SessionMessage.FlagEvent(enabled = enabled))
    }
}
