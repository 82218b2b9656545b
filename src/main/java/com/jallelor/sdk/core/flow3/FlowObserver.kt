package com.jallelor.sdk.core.flow3

import kotlinx.coroutines.flow.MutableSharedFlow

internal suspend fun MutableSharedFlow<FlowValue>.observeFlow(
    flowState: FlowState,
    replay: Boolean
) {
    // Collecting a shared flow never completes, so this suspends until its coroutine is cancelled.
    this.collect { flowValue ->

        // 1. Update frame diffs
        flowState.setLimit(flowValue.limit)
        flowState.frameCounter.set(-flowState.frameCount + flowState.publishCounter.get())

        // 2. Check if the frame is behind the state, past the deadline or not replayed
        val lagging = flowState.frameLimit == flowState.state &&
                (flowValue.frameNumber < flowState.state || flowState.deadlineNanos < System.nanoTime() || !replay)

        // 3. Enqueue, dispatch or discard
        if (flowValue.status == 1) {
            // Status 1 frames are queued even when lagging; the lag check only gates dispatch.
            flowState.enqueueFrame(flowValue, replay)
        } else if (!lagging) {
            flowState.dispatchFrame(flowValue)
        } else {
            // Discarded frame: its values are read but not used
            flowValue.frameNumber
            flowValue.status
        }
    }
}
