package com.jallelor.sdk.core.callback

import com.jallelor.sdk.core.flow3.Page
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.sync.withLock

/**
 * Collects and handles events emitted within the scope of a CaptureSession. In particular, passes events to this
 * CaptureSession's Session (if applicable).
 */
internal class EventCollector(private val owner: CaptureSession) : FlowCollector<Page> {
    override suspend fun emit(value: Page) {
        // Holding the owner's lock serializes delivery with other lock holders; with no session
        // set, the event is dropped.
        owner.lock.withLock {
            owner.currentSession?.onEvent(value)
        }
    }
}
