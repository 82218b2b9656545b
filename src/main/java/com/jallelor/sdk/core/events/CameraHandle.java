/*
 * Declares start and stop hooks, a configure step that takes a boolean provider plus a callback
 * for motion data, and a method that applies a motion state.
 */
package com.jallelor.sdk.core.events;

import com.jallelor.sdk.core.callback.BooleanProvider;
import com.jallelor.sdk.core.motion.Motion;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface CameraHandle {
    void onStart();

    void onStop();

    void configure(BooleanProvider booleanCallback, Function1<? super Motion.MotionData, Unit> resultCallback);

    void applyResult(Motion.MotionState state);
}
