package com.jallelor.sdk.core.flow2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * Collects the distinct values of the [FlowValue]'s event flow into a [ResultCollector].
 */
private class DistinctFrameCollector(private val owner: FlowValue) {

    /**
     * @param scope Coroutine scope handed to the [ResultCollector].
     */
    suspend fun collectDistinctFrames(scope: CoroutineScope) {
        // Only consecutive values that IdentityComparator treats as equal are dropped, so a value
        // that reappears later is collected again.
        owner.eventFlow()
            .distinctUntilChanged(IdentityComparator)
            .collect(ResultCollector(scope, owner))
    }
}
