package com.jallelor.sdk.core.flow3

import android.util.Size
import com.jallelor.sdk.core.camera.Context2
import com.jallelor.sdk.core.events.SessionMessage
import com.jallelor.sdk.core.util.Clock
import kotlinx.coroutines.CoroutineScope

/**
 * Emits the frame size to the owner's status flow, then the source's current progress.
 */
private suspend fun CoroutineScope.emitStatus(owner: CameraController, size: Size, source: Context2) {
    // The result is unused, but the cast throws ClassCastException on a non-String result, so
    // neither emit below runs.
    Clock.dispatch(
        arrayOf<Any?>(this),
        -1006409602,
        1006409602,
        System.currentTimeMillis().toInt()
    ) as String

    // The size is emitted before the progress message.
    owner.statusFlow.emit(size)
    owner.errorFlowOf.emit(
        SessionMessage.Progress(source.currentProgress())
    )
}
