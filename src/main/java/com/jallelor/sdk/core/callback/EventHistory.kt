/*
 * Records claim-state changes and skips any callback whose state equals the last recorded one. The
 * last event starts as MotionState.None with onChanged 0, and getCallbacks falls back to a
 * one-item list of that last event when nothing is recorded, so it never returns an empty list.
 */
package com.jallelor.sdk.core.callback

import com.jallelor.sdk.core.collection.toUnmodifiableList

class EventHistory : CallbackRegistry {
    private var lastEvent: Client.ClaimState = Client.ClaimState(
        state = Client.MotionState.None,
        onChanged = 0
    )
    private val events = mutableListOf<Client.ClaimState>()

    override fun register(callback: Client.ClaimState) {
        // An event with the same state as the last one is not recorded again
        if (callback.state == lastEvent.state) {
            return
        }
        // The last event changes only on a state change, so it always matches the newest entry in
        // events.
        lastEvent = callback
        events.add(callback)
    }

    /**
     * The last event is kept, so after clear a repeat of that state is still skipped.
     */
    override fun clear() {
        events.clear()
    }

    override fun getCallbacks(): List<Client.ClaimState> =
        if (events.isEmpty()) {
            listOf(lastEvent)
        } else {
            events.toUnmodifiableList()
        }
}
