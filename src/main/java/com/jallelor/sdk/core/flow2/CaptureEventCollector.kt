package com.jallelor.sdk.core.flow2

import com.jallelor.sdk.core.events.AnimationSpecs.Effect
import com.jallelor.sdk.core.events.CaptureEvents.Event
import com.jallelor.sdk.core.util.Clock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

/**
 * Turns each capture event into one controller call.
 */
class CaptureEventCollector(
    private val scope: CoroutineScope,
    private val collector: CountdownController,
) : FlowCollector<Event> {
    /**
     * Suspends until the main-thread block finishes, so the upstream flow waits for each event to
     * reach the controller before emitting the next.
     */
    override suspend fun emit(value: Event) {
        Clock.describe(scope)
        // Events are forwarded to the controller on the main thread
        withContext(Dispatchers.Main) {
            when (value) {
                is Event.Ready -> {
                    collector.send(Effect.ElseKeyword)
                }

                is Event.Done -> {
                    collector.setStep(CountdownController.Step.GPA_SUPPLEMENTARY_FRAME)
                }

                is Event.Cancelled -> {
                    collector.stop()
                }

                is Event.Brightness -> {
                    // A null level is dropped, so no brightness effect is sent.
                    value.level?.let {
                        collector.send(Effect.SetBrightness(it.toFloat()))
                    }
                }
            }
        }
    }
}
