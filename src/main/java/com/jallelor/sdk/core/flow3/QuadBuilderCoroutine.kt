/*
 * Packs the values of four corner samples, each converted to Float, into one FloatQuad.
 */
package com.jallelor.sdk.core.flow3

import com.jallelor.sdk.core.util.Sample

internal class QuadBuilderCoroutine(
) {
    suspend fun buildQuad(
        topLeft: Sample,
        topRight: Sample,
        bottomRight: Sample,
        bottomLeft: Sample
    ): FloatQuad {
        // The slots run top-left, bottom-left, bottom-right, top-right, which differs from the
        // parameter order.
        return FloatQuad(
            v1 = topLeft.value.toFloat(),
            v2 = bottomLeft.value.toFloat(),
            v3 = bottomRight.value.toFloat(),
            v4 = topRight.value.toFloat()
        )
    }
}
