/*
 * Turns each progress value into a path from the view's pathShape and hands it to the view; invoke
 * and setProgress take the same route.
 */
package com.jallelor.sdk.core.animation

import android.graphics.Path
import kotlin.jvm.internal.Ref

internal class ProgressPathUpdater(
    private val view: OverlayView,
    private val progress: Ref.FloatRef,
) : (Float) -> Unit {

    override fun invoke(value: Float) = applyProgress(value)

    fun setProgress(value: Float) = applyProgress(value)

    private fun applyProgress(value: Float) = applyPathProgress(value)

    private fun applyPathProgress(value: Float) {
        view
            .pathShape
            .getPath(value)
            .also { path: Path -> view.setPath(path) }
            .also {
                // The value is stored only after setPath, so the shared ref holds the progress of
                // the path last applied.
                progress.element = value
                view.invalidate()
            }
    }
}
