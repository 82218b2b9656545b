/*
 * Relays StateObserver lifecycle callbacks and sample updates to the wrapped CameraState. Start
 * touches the capture and frame sources, stop touches the frame source, and pause touches the
 * preview source.
 */
package com.jallelor.sdk.core.flow

import com.jallelor.sdk.core.camera2.CameraState
import com.jallelor.sdk.core.pipeline.StateObserver
import com.jallelor.sdk.core.state.acquire
import com.jallelor.sdk.core.state.pause
import com.jallelor.sdk.core.state.release
import com.jallelor.sdk.core.state.start
import com.jallelor.sdk.core.util.Sample

/**
 * Forwards lifecycle events and sample updates to the camera state.
 */
internal class StateController(
    private val source: CameraState
) : StateObserver {


    override fun onStart() {
        // The capture source is started before the frame source is acquired.
        start(source.captureSource)
        acquire(source.frameSource)
    }

    override fun onStop() {
        release(source.frameSource)
    }

    override fun onPause() {
        pause(source.previewSource)
    }

    override suspend fun update(state1: Sample, state2: Sample) {
        emitStates(state1, state2)
    }

    /**
     * The samples go out in sequence, state1 to cameraStatusFlow and then state2 to statusFlowAlt,
     * so the second emit waits until the first returns.
     */
    private suspend fun emitStates(state1: Sample, state2: Sample) {
        source.cameraStatusFlow.emit(state1)
        source.statusFlowAlt.emit(state2)
    }

}
