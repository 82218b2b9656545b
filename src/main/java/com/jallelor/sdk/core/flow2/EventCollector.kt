package com.jallelor.sdk.core.flow2

import com.jallelor.sdk.core.events.AnimationSpecs
import com.jallelor.sdk.core.events.CaptureEvents
import kotlinx.coroutines.flow.FlowCollector

/** Turns each collected event into a flash effect and applies it to the owner. */
internal class EventCollector(
    private val owner: CountdownController
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        // Any other value, including null, fails this cast and throws, ending collection.
        val event2   = value as CaptureEvents.Event2
        // One flash effect is applied per collected event.
        CountdownController.applyEffect(
            owner,
            AnimationSpecs.Effect.GpaFlashWithColor(
                event2.first(),
                event2.second(),
                event2.third()
            )
        )
    }
}
