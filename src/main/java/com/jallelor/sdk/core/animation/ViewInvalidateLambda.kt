/*
 * For each progress value, sets the overlay's path to its shape's path at that fraction, then
 * invalidates the view to redraw it.
 */
package com.jallelor.sdk.core.animation

internal class ViewInvalidateLambda(private val controller: OverlayView) : (Float) -> Unit {

  override fun invoke(progress: Float) {
    setProgress(progress)
  }

  fun setProgress(fraction: Float) {
    val shape = controller.getShape()
    controller.setPath(shape.toPath(fraction))
    controller.invalidate()
  }
}
