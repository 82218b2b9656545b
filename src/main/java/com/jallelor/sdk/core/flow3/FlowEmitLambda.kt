/*
 * Extends CaptureSession to publish a FrameImage built from both bounds to frameState, then emit
 * LivenessStarted(false) and, when isClearNeeded() holds, a ClearEvent on eventFlow.
 */
package com.jallelor.sdk.core.flow3

import android.graphics.Rect
import android.graphics.RectF
import com.jallelor.sdk.core.events.FlowEvent.Event2.ClearEvent
import com.jallelor.sdk.core.events.FlowEvent.Event2.LivenessStarted
import com.jallelor.sdk.core.events.FrameImage

internal suspend fun CaptureSession.emitFrames(
    bounds: Rect,
    maskBounds: RectF
) {
    val f = FrameImage(bounds, maskBounds)
    frameState.emit(f)
    eventFlow.emit(LivenessStarted(false))
    // ClearEvent, when sent, follows the frame and liveness emits, so eventFlow collectors receive
    // it last.
    if(isClearNeeded()){
        eventFlow.emit(ClearEvent)
    }
}
