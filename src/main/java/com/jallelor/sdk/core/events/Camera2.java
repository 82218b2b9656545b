/*
 * Declares a component that can be started and that fetches a list of frame results for a time and
 * a flag through a Kotlin suspend call.
 */
package com.jallelor.sdk.core.events;

import java.util.List;

import com.jallelor.sdk.core.flow3.FrameResult;

import kotlin.coroutines.Continuation;

public interface Camera2 extends com.jallelor.sdk.core.util.Component {
    Object fetchResults(long time, boolean flag, Continuation<? super List<FrameResult>> continuation);

    void start();
}
