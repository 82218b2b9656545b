package com.jallelor.sdk.core.callback

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/** Waits the provided delay, then dispatches [action], for as long as the scope stays active. */
internal class PollingLoop(
    private val delayProvider: BooleanProvider,
    private val action: CaptureSession,
) {

    suspend fun runLoop(scope: CoroutineScope) {
        while (scope.isActive) {
            val ms = delayProvider()
            // Checked again after the wait, so no dispatch happens once the scope goes inactive
            // during the delay.
            delay(ms.toLong())
            if (!scope.isActive) break
            CaptureSession.dispatchStatic(action)
        }
    }
}
