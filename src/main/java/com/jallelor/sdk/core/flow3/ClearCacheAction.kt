package com.jallelor.sdk.core.flow3

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.withLock

internal class ClearCacheAction(val cache: SensorSampler) {

    /*
   * Clears both collections while holding the mutex, then hands every page emitted by the flow to the sampler.
   */
    suspend operator fun invoke(scope: CoroutineScope) {
        cache.accessMutex().withLock {
            cache.accessPendingReadings().clear()
            cache.accessSamples().clear()
        }

        // Collection starts only after withLock returns, so no page is handed over while this
        // action holds the mutex.
        cache.accessReadings()
            .collect(EmitCollector(cache))

    }
}
