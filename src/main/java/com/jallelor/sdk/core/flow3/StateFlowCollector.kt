/*
 * Routes a state flow of orientations through OrientationFlow, whose OrientationFilter wraps the
 * sink, into an OrientationErrorCollector bound to the session.
 */
package com.jallelor.sdk.core.flow3

import com.jallelor.sdk.core.camera.ScreenOrientation
import kotlinx.coroutines.flow.StateFlow

internal class StateFlowCollector(
    private val stateFlow: StateFlow<ScreenOrientation>,
    private val owner: CaptureSession,
) {

    /**
     * Collects [stateFlow] through an [OrientationFlow] into an [OrientationErrorCollector] bound to [owner].
     */
    suspend fun invokeCollect() {
        val orientationErrorCollector = OrientationErrorCollector(owner)
        val safeCollector = OrientationFlow(stateFlow)
        // StateFlow never completes, so this suspends until cancelled or a collector throws.
        safeCollector.collect(orientationErrorCollector)
    }
}
