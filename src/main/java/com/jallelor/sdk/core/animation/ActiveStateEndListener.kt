/*
 * Clears the overlay's active state once an animation it listens to ends, via setActive(active =
 * false).
 */
package com.jallelor.sdk.core.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

internal class ActiveStateEndListener(private val controller: OverlayView) : AnimatorListenerAdapter() {

  override fun onAnimationEnd(animation: Animator) {
    controller.apply {
      setActive(active = false)
    }
  }
}
