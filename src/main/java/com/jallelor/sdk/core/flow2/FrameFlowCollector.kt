package com.jallelor.sdk.core.flow2

import kotlinx.coroutines.CoroutineScope

// Collects the frames of [source] into a FrameCollector bound to [scope].
internal class FrameFlowCollector(val source: CountdownController, val scope: CoroutineScope) {
    suspend inline fun collectFrames() {
        // Each call collects into a new FrameCollector.
        source.frames.collect(FrameCollector(scope, source))
    }
}
