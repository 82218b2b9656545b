/*
 * For each float received, rebuilds the overlay path from its shape, then requests a redraw.
 */
package com.jallelor.sdk.core.animation

internal class OverlayPathUpdater(private val overlay: OverlayView) : Function1<Float, Unit> {
    override fun invoke(p1: Float) {
        overlay.path = overlay.shape.getPath(p1)
        overlay.invalidate()
    }
}
