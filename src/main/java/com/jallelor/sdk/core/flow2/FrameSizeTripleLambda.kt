/*
 * Packs a frame, its size and rotation into the Triple shape that FrameRectCollector consumes.
 */
package com.jallelor.sdk.core.flow2

import android.util.Size
import com.jallelor.sdk.core.events.FrameImage

private class FrameSizeTripleLambda {
    suspend fun createFrameSizeTriple(frame: FrameImage, size: Size, rotation: Int): Triple<FrameImage, Size, Int> =
        Triple(frame, size, rotation)
}
