/*
 * Pushes the COUNTDOWN_COMPLETE capture action into the given controller's event flow, suspending
 * while it emits.
 */
package com.jallelor.sdk.core.flow2

import com.jallelor.sdk.core.events.CaptureEvents

internal suspend fun emitCountdown(owner: CountdownController) {
    CountdownController.eventFlow(owner).emit(CaptureEvents.CaptureAction.COUNTDOWN_COMPLETE)
}
