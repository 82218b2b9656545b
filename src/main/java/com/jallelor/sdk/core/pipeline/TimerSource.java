package com.jallelor.sdk.core.pipeline;

/** A part of the session's metrics that starts its clock when the session starts. */
public interface TimerSource {
    void onStart();
}
