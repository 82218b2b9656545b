package com.jallelor.sdk.core.flow2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * Collects the owner's countdown flow, skipping consecutive equivalent values,
 * and hands each value to a [MainThreadCollector] bound to the given scope.
 */
internal class DistinctCollectLambda(
    private val owner: CountdownController
) {

    suspend operator fun invoke(scope: CoroutineScope) = distinctAndCollect(scope)

    private suspend fun distinctAndCollect(scope: CoroutineScope) {

        val baseFlow   = CountdownController.countdownFlow(owner)
        // Compares by identity, so only a repeat of the same instance is dropped; equal but
        // separate objects still reach the collector.
        val distinct   = baseFlow.distinctUntilChanged { old, new -> old === new }
        val collector  = MainThreadCollector(scope, owner)

        // Suspends until the countdown flow completes or is cancelled.
        distinct.collect(collector)
    }
}
