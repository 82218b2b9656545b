/*
 * Acts as an (Int) -> Unit callback that sets one alpha on both the fill and stroke paints of the
 * view.
 */
package com.jallelor.sdk.core.animation

internal class AlphaUpdater(
    private val view: OverlayView,
) : (Int) -> Unit {

    override fun invoke(alpha: Int) = setAlpha2(alpha)

    fun setAlpha2(alpha: Int) = applyAlphaUnit(alpha)

    private fun applyAlphaUnit(alpha: Int) = applyAlpha(alpha)

    private fun applyAlpha(alpha: Int) {
        view.fillPaint.alpha = alpha
        view.strokePaint.alpha = alpha
        // Redraws so the new alpha shows.
        view.invalidate()
    }
}
