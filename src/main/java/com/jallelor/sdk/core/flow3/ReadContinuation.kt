/*
 * Stores the given value, then returns whatever the sampler's refresh yields for zero.
 */
package com.jallelor.sdk.core.flow3

internal class ReadContinuation(val cache: SensorSampler) {
    private var input: Any?= null

    suspend fun run(value: Any?): Any? {
        input = value
        return cache.refresh(0L)
    }
}
