package com.jallelor.sdk.core.defaults

import kotlinx.coroutines.CoroutineScope

internal class CaptureActivity {

    /**
     * Coroutine body that applies the captured scale to the controller.
     */
    private class ProgressUpdate(private val controller: CaptureActivity, private val scale: Float) {

        suspend operator fun invoke(scope: CoroutineScope) {
            // Passes the scale fixed at construction unchanged, so every invocation of this update
            // sets the same progress value.
            controller.setProgress(scale)
        }

    }

}
