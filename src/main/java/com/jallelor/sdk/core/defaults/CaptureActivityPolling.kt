package com.jallelor.sdk.core.defaults

// Every 300 ms, hands the display's current snapshot to the frame processor while the job is active.
internal suspend fun pollLoop(host: CaptureActivity) {
    while (host.job.isActive) {
        // Delay comes first, so the first snapshot waits 300 ms.
        kotlinx.coroutines.delay(300)
        host.frameHandler.frameProcessor().submit(host.displayImpl.snapshot())
    }
}
