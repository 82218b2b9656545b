/*
 * Turns a possibly missing capture frame into camera output: a null frame becomes a
 * CameraErrorEvent on the signal flow; otherwise the holder is frozen and flushed, its current
 * sample configures the frame source, and only then is the frame emitted on the result flow.
 */
package com.jallelor.sdk.core.flow3

import com.jallelor.sdk.api.exception.CameraException
import com.jallelor.sdk.core.camera.CaptureRequest2
import com.jallelor.sdk.core.events.CameraEvent
import com.jallelor.sdk.core.util.Sample
import kotlinx.coroutines.CoroutineScope

internal class FrameErrorEmitter(
    private val frame: CaptureRequest2?,
    private val camera: CameraController,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        when (frame) {
            // A missing frame is reported as a camera error instead of a result
            null -> camera.signalFlow.emit(CameraEvent.CameraErrorEvent(CameraException(camera.context, "Frame not available, perhaps corrupt")))
            else -> {
                // Freeze and flush both run before currentSample is read, so the sample handed to
                // the frame source comes from the holder after those two calls.
                camera.holder.freeze()
                camera.holder.flush()
                val sample: Sample = camera.holder.currentSample()
                camera.frameSource.configure(sample)
                camera.resultFlow.emit(frame)
            }
        }
    }
}
