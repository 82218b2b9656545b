package com.jallelor.sdk.core.flow3

import com.jallelor.sdk.core.analysis.ScanSession.Lifecycle2
import kotlinx.coroutines.launch

/** Runs start and stop of a [ScanSessionManager] as coroutines in the manager's own scope. */
class ScopeLauncher internal constructor(private val manager: ScanSessionManager) : Lifecycle2 {

    override fun start() {
        manager.launch { manager.initFrameCache() }
    }

    override fun stop() {
        // Returns at once; the purge runs later as a coroutine in the manager's scope.
        manager.launch { manager.purge(false) }
    }
}
