package com.jallelor.sdk.core.flow3

internal class FeedbackStarter(
    private val flowSource: FeedbackController
) {
    // Holds the value this step was last resumed with.
    private var emissionFn: Any? = null

    internal suspend fun startCollect(emissionFn: Any?) {
        this.emissionFn = emissionFn
        // Stored value is not forwarded here; collectInput always receives null.
        flowSource.collectInput(null)
    }
}
