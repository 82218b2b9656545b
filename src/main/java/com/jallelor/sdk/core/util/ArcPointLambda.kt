/*
 * Maps each animated value y to the circle point (sqrt(r²−y²)·scale, y), where scale is shared and
 * flipped elsewhere.
 */
package com.jallelor.sdk.core.util

import android.graphics.PointF
import kotlin.jvm.internal.Ref
import kotlin.math.sqrt

/**
 * Lambda helper for point animator - moves point along arc
 */
internal class ArcPointLambda(
    private val radius: Float,
    private val callback: (PointF) -> Unit,
    private val scale: Ref.FloatRef,
) : (Float) -> Unit {
    override fun invoke(p1: Float) {
        onProgress(p1)
    }

    fun onProgress(progress: Float) {
        // With radius 6, y of 0 gives x of 6.
        val x = sqrt(radius * radius - progress * progress)
        callback(PointF(x * scale.element, progress))
    }
}
