/*
 * Turns a stream of numbers into a stream of booleans; each value is truncated with toInt first,
 * so 0.7 becomes 0 and yields false.
 */
package com.jallelor.sdk.core.flow3

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DelegatingBooleanFlow(private val source: Flow<Number>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Each collect call starts its own collection of the source and maps values one at a time,
        // in order.
        source.collect(object : FlowCollector<Number> {
            override suspend fun emit(value: Number) {
                // Positive values map to true, everything else to false
                collector.emit(value.toInt() > 0)
            }
        })
    }
}
