/*
 * Delivers the parsed result of the builder's second request to the caller's original callback.
 */
package com.garvolor.sdk.android.network;

import com.android.volley.Response;

import org.json.JSONObject;

class ResponseListener implements Response.Listener<JSONObject> {
    final ForwardingCallback forwardingCallback;

    ResponseListener(ForwardingCallback forwardingCallback) {
        this.forwardingCallback = forwardingCallback;
    }

    @Override
    public void onResponse(JSONObject response) {
        // Skips the builder's listener, which was already told at the auth stage.
        this.forwardingCallback.callback.onSuccess(response);
    }
}
