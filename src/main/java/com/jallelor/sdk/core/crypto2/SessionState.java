package com.jallelor.sdk.core.crypto2;

import com.jallelor.sdk.core.analysis.Config2;

public final class SessionState {
    private final CaptureResult2 state;
    private final Config2 config;

    public SessionState(CaptureResult2 captureResult2, Config2 config) {
        this.state = captureResult2;
        this.config = config;
    }

    public final boolean isReady() {
        return this.state == CaptureResult2.READY;
    }

    public final Config2 getConfig() {
        return this.config;
    }

    public final CaptureResult2 getState() {
        return this.state;
    }
}
