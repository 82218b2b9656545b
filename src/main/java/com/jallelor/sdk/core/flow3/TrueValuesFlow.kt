/*
 * Wraps a Boolean flow so that collectors receive only its true values, filtered by
 * ForwardingCollector.
 */
package com.jallelor.sdk.core.flow3

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TrueValuesFlow(
    private val source: Flow<Boolean>
) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Each collect wraps the given collector in a new ForwardingCollector, so no filter state
        // is shared between collectors.
        source.collect(ForwardingCollector(collector))
    }
}
