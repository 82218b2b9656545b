/*
 * Collects the owner's event flow, with the same owner passed back as the collector's result sink.
 */
package com.jallelor.sdk.core.flow2

import kotlinx.coroutines.CoroutineScope

/** Collect flow events based on owner. */
internal class CollectEventsAction(
    private val owner: FlowValue
) {
    /**
     * Suspends until the event flow completes or the calling coroutine is cancelled.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        owner
            .eventFlow()
            .collect(
                EventFlowCollector(
                    scope = scope,
                    resultSink = owner
                )
            )
    }
}
