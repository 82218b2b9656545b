/*
 * Each invocation calls errorFlowOf on the held controller and suspends while emitting the stored
 * ExifData, wrapped as a SessionMessage.ShortEvent.
 */
package com.jallelor.sdk.core.flow3

import com.jallelor.sdk.core.camera.ExifData
import com.jallelor.sdk.core.events.SessionMessage
import kotlinx.coroutines.CoroutineScope

internal class ShortEmitLambda(
    private val flowHolder: CameraController,
    private val value: ExifData,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        errorFlowOf(flowHolder).emit(SessionMessage.ShortEvent(value = value))
    }
}
