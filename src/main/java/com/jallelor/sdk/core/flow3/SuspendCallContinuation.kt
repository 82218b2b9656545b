/*
 * Stores the given value, then returns the sampler's phaseTwoPre result for a null page.
 */
package com.jallelor.sdk.core.flow3

internal class SuspendCallContinuation(val cache: SensorSampler) {
    private var input: Any?= null

    suspend fun run(value: Any?): Any? {
        input = value
        return cache.phaseTwoPre(null)
    }
}
