/*
 * Runs a finisher and then a caller-supplied action when an animation ends.
 */
package com.jallelor.sdk.core.animation

import android.animation.Animator

class AnimationEndListener internal constructor(private val finisher: OverlayView.Finisher, private val action: Runnable) : AnimationCallbacks() {
    override fun onAnimationEnd(animator: Animator) {
        super.onAnimationEnd(animator)
        // The finisher always runs before the action.
        finisher.finish()
        action.run()
    }
}
