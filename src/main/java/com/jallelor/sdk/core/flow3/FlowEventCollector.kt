package com.jallelor.sdk.core.flow3

import com.jallelor.sdk.core.events.FlowEvent
import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes value events on to the owner once a codec selector is available
 * and the owner has an active handler.
 */
internal class FlowEventCollector(private val owner: CoroutineController) : FlowCollector<FlowEvent> {
    override suspend fun emit(value: FlowEvent) {
        if (value is FlowEvent.FlowEventValue) {
            val codecSelector = owner.codecSelectorState.value
            // Values arriving before a codec selector is set are dropped, not queued.
            if (codecSelector == null) {
                return
            }
            // With no active handler the value is discarded too.
            if (owner.activeHandler != null) {
                owner.handleValueEvent(value, codecSelector)
            }
        }
    }
}
