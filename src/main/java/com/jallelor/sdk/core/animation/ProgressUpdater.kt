/*
 * Forwards each progress value, whether invoked as a callback or via setProgress, straight to the
 * view's updateProgress.
 */
package com.jallelor.sdk.core.animation

internal class ProgressUpdater(
    private val view: OverlayView,
) : (Float) -> Unit {

    override fun invoke(value: Float) = applyUnit(value)

    fun setProgress(value: Float) = applyUnit(value)

    private fun applyUnit(value: Float) = view.updateProgress(value)
}
