package com.jallelor.sdk.core.flow3

import kotlinx.coroutines.flow.FlowCollector

class ForwardingCollector(
    private val downstream: FlowCollector<Boolean>
) : FlowCollector<Boolean> {

    // Only true values are passed on downstream.
    override suspend fun emit(value: Boolean) {
        // Runs in the source's coroutine, so downstream exceptions abort the source's collection.
        if (!value) return
        downstream.emit(value)
    }
}
