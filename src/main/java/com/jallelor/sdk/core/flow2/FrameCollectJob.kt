/*
 * Suspends while collecting the controller's eventFlow into an EventCollector bound to that
 * controller.
 */
package com.jallelor.sdk.core.flow2

internal class FrameCollectJob(
    private val source: CountdownController
) {
    internal suspend fun resumeCollect() {
        source.eventFlow.collect(EventCollector(source))
    }
}
