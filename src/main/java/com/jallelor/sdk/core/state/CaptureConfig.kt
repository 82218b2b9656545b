package com.jallelor.sdk.core.state

/** A callback of the capture results, called with the index of each frame's result. */
interface CaptureConfig {
    operator fun invoke(index: Int)
}
