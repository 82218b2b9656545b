package com.jallelor.sdk.core.util

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import kotlin.jvm.internal.Ref

/**
 * Listener that flips the horizontal scale each time the animation repeats
 */
class RepeatReverseListener internal constructor(
    private val scale: Ref.FloatRef,
) : AnimatorListenerAdapter() {
    override fun onAnimationRepeat(animation: Animator) {
        // Negating mirrors x, so each reversed pass draws the opposite half of the circle.
        scale.element = -scale.element
    }
}
