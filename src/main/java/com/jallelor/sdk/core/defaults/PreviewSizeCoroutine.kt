package com.jallelor.sdk.core.defaults

import android.util.Size

/**
 * Block of code that the [PreviewSizeCollector] runs on the main
 * dispatcher to hand the received preview size to the display
 */
internal class PreviewSizeCoroutine(
    private val owner: CaptureActivity,
    private val previewSize: Size?
) {
    /**
     * Forwards the size unchanged, null included, to the display.
     */
    suspend fun suspendAwait() {
        owner.display.updatePreviewSize(previewSize)
    }
}
