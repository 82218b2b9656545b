/*
 * Function object that sets the overlay's alpha to each float it receives.
 */
package com.jallelor.sdk.core.animation

internal class OverlayAlphaSetter(private val overlay: OverlayView) : Function1<Float, Unit> {
    override fun invoke(p1: Float) {
        overlay.alpha = p1
    }
}
