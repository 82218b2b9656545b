package com.garvolor.sdk.android.interfaces;

/** Outcome of the liveness token request: the session can start, or why it cannot. */
public interface ValidationCallback {
    void onError(String errorMessage);

    void onSuccess();
}
