/*
 * Collects the controller's countdown flow until it ends, handing each value to a
 * MainThreadCollector built from this scope and controller.
 */
package com.jallelor.sdk.core.flow2

import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.collectFlow(owner: CountdownController) {
    CountdownController.countdownFlow(owner).collect(MainThreadCollector(this, owner))
}
