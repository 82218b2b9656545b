/*
 * Supplies a java.util.Timer to callers that schedule work.
 */
package com.jallelor.sdk.core.codec;

import java.util.Timer;

public interface TimerProvider {
    Timer getTimer();
}
