package com.garvolor.sdk.android.interfaces;

/** Callback of {@link com.garvolor.sdk.android.OneIdentity#initialize}: the SDK is ready, or why it is not. */
public interface IIDInitResult {
    void onSuccess();

    void onError(String message);
}
