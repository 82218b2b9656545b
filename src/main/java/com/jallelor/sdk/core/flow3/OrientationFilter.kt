/*
 * Forwards an orientation downstream only when it is non-null and isLandscape() is false; nulls
 * and landscape values are dropped with no emission.
 */
package com.jallelor.sdk.core.flow3

import com.jallelor.sdk.core.camera.ScreenOrientation
import kotlinx.coroutines.flow.FlowCollector

class OrientationFilter(private val downstream: FlowCollector<ScreenOrientation>) : FlowCollector<ScreenOrientation?> {
    override suspend fun emit(value: ScreenOrientation?) {
        if (value != null && !value.isLandscape()) {
            downstream.emit(value)
        }
    }
}
