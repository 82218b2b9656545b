package com.jallelor.sdk.core.flow3

internal class FeedbackCollector(
    private val flowSource: FeedbackController
) {
    // Holds the value this step was last resumed with.
    private var emissionFn: Any? = null

    internal suspend fun startEmit(emissionFn: Any?) {
        this.emissionFn = emissionFn
        // All three arguments are null; the stored value is never passed on.
        flowSource.collect(null, null, null)
    }
}
