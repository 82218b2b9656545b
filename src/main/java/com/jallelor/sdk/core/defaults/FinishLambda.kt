/*
 * Ends the capture session by calling finish on the wrapped CaptureActivity.
 */
package com.jallelor.sdk.core.defaults

import kotlinx.coroutines.CoroutineScope

/**
 * Finishes the session.
 */
internal class FinishLambda(private val session: CaptureActivity) {

    suspend fun runBody(scope: CoroutineScope) {
        session.finish()
    }
}
