/*
 * Turns action events into capture notifications for the owner: the first action type notifies
 * after a delay, only when the owner's condition holds, and the next two notify at once.
 */
package com.jallelor.sdk.core.flow3

import com.jallelor.sdk.core.check.Conditions
import com.jallelor.sdk.core.events.CaptureEvents
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

internal class ActionTypeCollector(
    private val owner: StateMachineHolder,
    private val scope: CoroutineScope,
) : FlowCollector<CaptureEvents.ActionType> {

    override suspend fun emit(value: CaptureEvents.ActionType) {
        // Ordinal 0 becomes case 1, ordinals 1 and 2 share the immediate path, and any later
        // ordinal is ignored.
        when (value.ordinal + 1) {
            1 -> handleLogin()
            2, 3 -> handleDoCapture()
        }
    }

    private fun handleLogin() {
        // The delay runs in a launched coroutine, so emit returns without waiting for it.
        if (Conditions.isMet(StateMachineHolder.conditionOf(owner))) {
            // Notify the owner after a fixed 3 second delay.
            scope.launch {
                delay(3000L)
                StateMachineHolder.notifyCapture(owner)
            }
        }
    }

    private fun handleDoCapture() {
        StateMachineHolder.notifyCapture(owner)
    }
}
