package com.jallelor.sdk.core.defaults

import kotlinx.coroutines.CoroutineScope

/**
 * Holds the outer activity, keeping it reachable while this object lives.
 */
internal class ScopeAction(private val outer: CaptureActivity) {
    // Hands the given scope to the outer object's suspending work and finishes once it completes.
    suspend fun runStep(scope: CoroutineScope) {
        outer.runInScope(scope)
    }
}
