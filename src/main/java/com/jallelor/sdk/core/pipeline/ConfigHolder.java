package com.jallelor.sdk.core.pipeline;

/** A part of the session's metrics that processes the capture result of the given index. */
public interface ConfigHolder {
    void process(int index);
}
