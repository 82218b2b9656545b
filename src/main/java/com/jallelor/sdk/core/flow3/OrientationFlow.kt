package com.jallelor.sdk.core.flow3

import com.jallelor.sdk.core.camera.ScreenOrientation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Collects the upstream flow through an OrientationFilter wrapped around the downstream collector.
class OrientationFlow(private val upstream: Flow<ScreenOrientation>) : Flow<ScreenOrientation> {
    /**
     * Each collect call wraps the downstream collector in a new OrientationFilter, so no filter is
     * shared between collections.
     */
    override suspend fun collect(collector: FlowCollector<ScreenOrientation>) {
        val safeCollector = OrientationFilter(collector)
        upstream.collect(safeCollector)
    }
}
