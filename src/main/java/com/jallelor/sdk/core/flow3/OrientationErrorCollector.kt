/*
 * Turns every orientation this collector receives into an InvalidOptionsException, which carries
 * the owner's optionsMessage, and passes that error to the owner's dispatch.
 */
package com.jallelor.sdk.core.flow3

import com.jallelor.sdk.api.exception.JalleLorException
import com.jallelor.sdk.api.exception.InvalidOptionsException
import com.jallelor.sdk.core.camera.ScreenOrientation
import kotlinx.coroutines.flow.FlowCollector

class OrientationErrorCollector(private val owner: CaptureSession) : FlowCollector<ScreenOrientation> {
    override suspend fun emit(value: ScreenOrientation) {
        reportOrientationError(value)
    }

    private suspend fun reportOrientationError(value: ScreenOrientation) {
        // The received value is interpolated into the message, so each report names the
        // orientation that triggered it.
        val error: JalleLorException = InvalidOptionsException(
            owner.optionsMessage,
            "Liveness Assurance is currently only supported in portrait orientation (currently: $value)"
        )
        owner.dispatch(error)
    }
}
