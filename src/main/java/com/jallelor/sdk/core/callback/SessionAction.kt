/*
 * Forwards one motion state to the owner's session while holding the owner's lock.
 */
package com.jallelor.sdk.core.callback

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.withLock

internal class SessionAction(
    private val owner: CaptureSession,
    private val session: SessionListener.MotionState,
) {
    suspend fun invoke(scope: CoroutineScope) {
        owner.lock.withLock {
            // Does nothing when the owner has no session set.
            owner.session?.dispatch(session)
        }
    }
}
