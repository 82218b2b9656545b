/*
 * Represents work that can be stopped, and lets callers register Kotlin Function0 listeners tied
 * to stopping.
 */
package com.jallelor.sdk.core.codec;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface Stoppable {
    void addStopCallback(Function0<Unit> listener);

    void stop();
}
