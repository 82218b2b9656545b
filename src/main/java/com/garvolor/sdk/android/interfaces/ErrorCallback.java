package com.garvolor.sdk.android.interfaces;

import org.json.JSONObject;

/** Outcome of a backend request: the response body, or the status, message, extras and error body. */
public interface ErrorCallback {
    void onError(int statusCode, String errorMessage, String extras, JSONObject errorBody);

    void onSuccess(JSONObject response);
}
