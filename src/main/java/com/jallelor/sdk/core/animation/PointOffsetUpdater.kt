package com.jallelor.sdk.core.animation

import android.graphics.PointF

internal class PointOffsetUpdater(
    private val view: OverlayView,
) : (PointF) -> Unit {

    override fun invoke(map: PointF) = setOffset(map)

    fun setOffset(map: PointF) {
        // The two shapes are moved mirrored to each other.
        view.leftShape.setOffset(-map.x, map.y)
        // For an offset of (3, 2), left moves by (-3, 2) and right by (3, -2).
        view.rightShape.setOffset(map.x, -map.y)
        view.invalidate()
    }
}
