/*
 * Function object that passes each integer it receives to the overlay's setLevel.
 */
package com.jallelor.sdk.core.animation

internal class OverlayLevelSetter(private val overlay: OverlayView) : Function1<Int, Unit> {
    override fun invoke(p1: Int) {
        overlay.setLevel(p1)
    }
}
