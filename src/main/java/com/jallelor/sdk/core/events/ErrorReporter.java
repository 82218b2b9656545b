/*
 * Declares a component that records an int progress for a time and awaits the list of frame
 * results for a time through a Kotlin suspend call.
 */
package com.jallelor.sdk.core.events;

import java.util.List;

import com.jallelor.sdk.core.flow3.FrameResult;

import kotlin.coroutines.Continuation;

public interface ErrorReporter extends com.jallelor.sdk.core.util.Component {
    Object awaitResults(long time, Continuation<? super List<FrameResult>> continuation);

    void setProgress(long time, int progress);
}
