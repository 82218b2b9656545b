/*
 * Forwards only true emissions to the wrapped downstream collector; false values are dropped
 * without emitting anything, so downstream never sees them.
 */
package com.jallelor.sdk.core.defaults

import kotlinx.coroutines.flow.FlowCollector

class BooleanFilterCollector(private val collector: FlowCollector<Boolean>) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // Only true values are passed downstream
        if (value) {
            collector.emit(value)
        }
    }
}
