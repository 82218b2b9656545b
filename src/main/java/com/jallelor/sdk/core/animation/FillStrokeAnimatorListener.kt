/*
 * When an animation starts, invokes the callback, switches the overlay paint to fill and stroke,
 * then starts the overlay's fill.
 */
package com.jallelor.sdk.core.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.graphics.Paint

class FillStrokeAnimatorListener internal constructor(private val callback: () -> Unit, private val overlay: OverlayView) : AnimatorListenerAdapter() {
    override fun onAnimationStart(animator: Animator) {
        callback()
        overlay.paint.style = Paint.Style.FILL_AND_STROKE
        overlay.startFill()
    }
}
