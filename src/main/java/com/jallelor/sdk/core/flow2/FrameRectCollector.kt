/*
 * Turns each (frame, image size, rotation degrees) triple into a CropRegion spec, using the
 * frame's rectOf result as the rect, and dispatches it to the owning FlowValue.
 */
package com.jallelor.sdk.core.flow2

import android.util.Size
import com.jallelor.sdk.core.events.AnimationSpecs
import com.jallelor.sdk.core.events.FrameImage
import kotlinx.coroutines.flow.FlowCollector

/**
 * Takes frame and dispatches a crop rect event.
 */
class FrameRectCollector(
    private val owner: FlowValue,
) : FlowCollector<Triple<FrameImage, Size, Int>> {
    override suspend fun emit(value: Triple<FrameImage, Size, Int>) {
        val frameCropRect = value.first.rectOf()
        // Each emitted triple leads to exactly one dispatch, with no filtering or batching.
        owner.dispatch(
            AnimationSpecs.BaseSpec.CropRegion(
                rect = frameCropRect,
                imageSize = value.second,
                rotationDegrees = value.third
            )
        )
    }
}
