/*
 * Passes Volley failures of the builder's second request to SdkUtils.reportVolleyError together
 * with the caller's original callback.
 */
package com.garvolor.sdk.android.network;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garvolor.sdk.android.utils.SdkUtils;

class ErrorResponseListener implements Response.ErrorListener {
    final ForwardingCallback forwardingCallback;

    ErrorResponseListener(ForwardingCallback forwardingCallback) {
        this.forwardingCallback = forwardingCallback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Uses callback rather than the forwarding wrapper, so the builder's listener never sees
        // these errors.
        SdkUtils.reportVolleyError(this.forwardingCallback.context, error, this.forwardingCallback.callback);
    }
}
