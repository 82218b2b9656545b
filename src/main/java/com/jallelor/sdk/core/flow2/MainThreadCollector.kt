package com.jallelor.sdk.core.flow2

import com.jallelor.sdk.core.events.AnimationSpecs
import com.jallelor.sdk.core.events.Builder2
import com.jallelor.sdk.core.events.CaptureEvents
import com.jallelor.sdk.core.util.Clock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector

/**
 * Marks the owner as in progress for each non-null emission, then publishes the built result on the main thread.
 */
class MainThreadCollector(
    private val scope: CoroutineScope,
    private val owner: CountdownController
) : FlowCollector<CaptureEvents.Token?> {
    override suspend fun emit(value: CaptureEvents.Token?) {
        // Null tokens are skipped entirely: nothing is marked or published.
        value?.let {
            Clock.describe(scope)
            // Runs on the collector's own context before switching to Main, so the in-progress
            // mark always precedes the publish.
            CountdownController.start(owner, AnimationSpecs.Effect.InProgress)
            withContext(Dispatchers.Main) {
                CountdownController.publish(owner, Builder2.build(it))
            }
        }
    }
}
