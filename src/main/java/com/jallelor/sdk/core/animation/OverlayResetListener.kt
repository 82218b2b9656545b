/*
 * Resets the overlay once its animation ends; the other listener callbacks keep the adapter's
 * empty defaults.
 */
package com.jallelor.sdk.core.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class OverlayResetListener internal constructor(private val overlay: OverlayView) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animator: Animator) {
        overlay.reset()
    }
}
