/*
 * On animation end, a runner that is not reversed starts its next animator and then resets itself.
 */
package com.jallelor.sdk.core.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

internal class AnimatorEndListener(private val runner: AnimationRunner) : AnimatorListenerAdapter() {

  override fun onAnimationEnd(animation: Animator) {
    if (runner.isReversed().not()) {
      runner.getNextAnimator().start()
      runner.reset()
    }
  }
}
