/*
 * On start, cancels the runner's current animator; on cancel, builds a new animator from
 * fractionRef's value at that moment, stores it in the runner and starts it.
 */
package com.jallelor.sdk.core.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import kotlin.jvm.internal.Ref

internal class AnimatorStartListener(
  private val runner: AnimationRunner,
  private val fractionRef: Ref.FloatRef,
) : AnimatorListenerAdapter() {

  override fun onAnimationStart(animation: Animator) {
    super.onAnimationStart(animation)
    runner.getAnimator()?.cancel()
  }

  override fun onAnimationCancel(animation: Animator) {
    runner.setAnimator(runner.createAnimator(fractionRef.element))
    runner.getAnimator()?.start()
  }
}
