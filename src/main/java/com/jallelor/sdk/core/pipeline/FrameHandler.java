/*
 * Processes a Sample through a Kotlin suspend-style call and reports an aspect ratio as a float.
 */
package com.jallelor.sdk.core.pipeline;

import com.jallelor.sdk.core.util.Sample;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface FrameHandler {
    Object processFrame(Sample sample, Continuation<? super Unit> continuation);

    float getAspectRatio();
}
