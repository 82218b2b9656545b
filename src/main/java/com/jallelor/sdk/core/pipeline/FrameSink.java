/*
 * Accepts Samples through a Kotlin suspend-style handleFrame call and offers a reset method.
 */
package com.jallelor.sdk.core.pipeline;

import com.jallelor.sdk.core.util.Sample;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface FrameSink {
    void reset();

    Object handleFrame(Sample sample, Continuation<? super Unit> continuation);
}
