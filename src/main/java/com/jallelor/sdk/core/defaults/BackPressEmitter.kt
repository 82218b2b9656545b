/*
 * Emits Result.Idle into the host's session error events, and is called from a coroutine started
 * by the back-press callback.
 */
package com.jallelor.sdk.core.defaults

import com.jallelor.sdk.core.events.Result

internal suspend fun CaptureActivity.dispatchAsync() {
    sessionConfig.errorEvents.emit(
        Result.Idle,
    )
}
