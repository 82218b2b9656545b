/*
 * Presents a source Boolean flow so its collectors receive only its true values.
 */
package com.jallelor.sdk.core.defaults

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BooleanFlow(private val source: Flow<Boolean>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Each collect call starts a new collection of the source through a fresh filter.
        source.collect(BooleanFilterCollector(collector))
    }
}
