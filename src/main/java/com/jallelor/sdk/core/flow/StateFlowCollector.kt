/*
 * Forwards every frame sample it receives as a sink into the surface state's status flow, and
 * passes reset on to the image-source hooks with that state's image source.
 */
package com.jallelor.sdk.core.flow

import com.jallelor.sdk.core.camera2.SurfaceState
import com.jallelor.sdk.core.hooks.ImageSourceHooks
import com.jallelor.sdk.core.pipeline.FrameSink
import com.jallelor.sdk.core.util.Sample

class StateFlowCollector(
    private val source: SurfaceState
) : FrameSink {

    override suspend fun handleFrame(sample: Sample) {
        source.statusFlow.emit(sample)
    }

    override fun reset() {
        ImageSourceHooks.onReset(source.imageSource)
    }
}
