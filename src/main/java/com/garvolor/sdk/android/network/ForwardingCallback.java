/*
 * Links the token check to the builder's own request. It serves as the callback for the auth POST,
 * and its onSuccess builds and queues an AuthenticatedJsonRequest whose listeners share this
 * object. Errors before that point go to the builder's listener if one is set, else to the caller.
 */
package com.garvolor.sdk.android.network;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.garvolor.sdk.android.interfaces.ErrorCallback;

import org.json.JSONObject;

class ForwardingCallback implements ErrorCallback {
    final RequestBuilder requestBuilder;
    final ErrorCallback callback;
    final Context context;

    ForwardingCallback(RequestBuilder requestBuilder, ErrorCallback callback, Context context) {
        this.requestBuilder = requestBuilder;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void onError(int errorCode, String errorMessage, String extras, JSONObject data) {
        // Auth-stage errors go to the listener when one was set, and the caller's callback then
        // gets none of them.
        ErrorCallback callback = this.requestBuilder.listener != null ? this.requestBuilder.listener : this.callback;
        callback.onError(errorCode, errorMessage, extras, data);
    }

    // Runs once the token is verified and then sends the builder's own request
    @Override
    public void onSuccess(JSONObject data) {
        if (this.requestBuilder.listener != null) {
            // The listener receives the auth response, not the result of the request queued below.
            this.requestBuilder.listener.onSuccess(data);
        }

        JsonObjectRequest request = new AuthenticatedJsonRequest(
                this,
                Request.Method.POST,
                this.requestBuilder.url,
                this.requestBuilder.body,
                new ResponseListener(this),
                new ErrorResponseListener(this));

        // A 60 s timeout with zero retries gives exactly one attempt.
        request.setRetryPolicy(new DefaultRetryPolicy(
                60000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
        );

        RequestManager.getInstance().addRequest(request);
    }
}
