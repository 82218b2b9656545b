/*
 * Gets start, pause and stop notifications, plus a Kotlin suspend-style update that receives both
 * the previous and the current Sample.
 */
package com.jallelor.sdk.core.pipeline;

import com.jallelor.sdk.core.util.Sample;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface StateObserver {
    void onStop();

    void onPause();

    void onStart();

    Object update(Sample previous, Sample current, Continuation<? super Unit> continuation);
}
