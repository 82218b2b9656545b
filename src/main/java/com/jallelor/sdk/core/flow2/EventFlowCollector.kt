/*
 * Turns flow events into result updates and UI events on the main thread. Each emitted Event2 goes
 * through collectOnMain, which switches to Dispatchers.Main and branches on the event type to call
 * the ResultSink. Only a finished LivenessStarted changes the result, then triggers a completion
 * vibration. Face bounds become a debug overlay, and a clear event triggers a face-found
 * vibration.
 */
package com.jallelor.sdk.core.flow2

import com.jallelor.sdk.core.display.CaptureController.ControllerCallback
import com.jallelor.sdk.core.events.DebugOverlayRects
import com.jallelor.sdk.core.events.FlowEvent.Event2
import com.jallelor.sdk.core.events.UiEvent.Feedback.VibrateEventWrapper
import com.jallelor.sdk.core.events.UiEvent.Overlay.DisplayDebugOverlay
import com.jallelor.sdk.core.util.Clock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

internal class EventFlowCollector(
    private val scope: CoroutineScope,
    private val resultSink: ResultSink
) : FlowCollector<Event2> {

    override suspend fun emit(value: Event2) {
        collectOnMain(value)
    }

    private suspend fun collectOnMain(event: Event2) {
        // The returned value is not used here
        val timestamp = Clock.timestamp(scope, System.currentTimeMillis().toInt())

        // emit suspends until this block finishes, so events are handled one at a time and in
        // arrival order.
        withContext(Dispatchers.Main) {

            when (event) {
                is Event2.LivenessStarted -> {
                    // An unfinished liveness event produces no output.
                    if (event.isFinished()) {
                        // The result is updated before the completion vibration is emitted.
                        resultSink.update(ResultSink.Liveness2.LIVENESS_FINISH)
                        resultSink.emit(VibrateEventWrapper(ControllerCallback.COMPLETED))
                    }
                }
                is Event2.FaceBoundsEvent -> {
                    resultSink.emit(DisplayDebugOverlay(DebugOverlayRects(event.left(), event.top(), event.right(), event.bottom())))
                }
                is Event2.ClearEvent -> {
                    resultSink.emit(VibrateEventWrapper(ControllerCallback.FACE_FOUND))
                }
            }
        }
    }

}
