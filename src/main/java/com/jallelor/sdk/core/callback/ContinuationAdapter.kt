package com.jallelor.sdk.core.callback

/**
 * Continuation state for [CaptureSession.dispatchStatic]: stores the resumed
 * result and re-enters the dispatch.
 */
internal class ContinuationAdapter(
    private val action: CaptureSession,
) {
    var savedFirst: Any? = null
    var savedScope: Any? = null
    var savedValue: Any? = null

    suspend fun dispatch(value: Any?): Any? {
        // Saved before re-entry; whatever dispatchStatic returns is passed back to the caller
        // unchanged.
        savedValue = value
        return CaptureSession.dispatchStatic(action)
    }
}
