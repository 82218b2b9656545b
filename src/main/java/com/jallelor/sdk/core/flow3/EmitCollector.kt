/*
 * Passes each Page the flow emits straight to the sampler's phaseTwoPre, in order.
 */
package com.jallelor.sdk.core.flow3

import kotlinx.coroutines.flow.FlowCollector

internal class EmitCollector(val cache: SensorSampler) : FlowCollector<Page> {

    override suspend fun emit(value: Page) {
        cache.phaseTwoPre(value)
    }

}
