/*
 * Sends the second, authorised JSON request of a builder's two-step flow and turns its raw body
 * into a JSONObject, decrypting it first when the owning builder asks for that. The shared
 * ForwardingCallback supplies the builder whose flag controls decryption.
 */
package com.garvolor.sdk.android.network;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.garvolor.sdk.android.storage.SdkManager;
import com.garvolor.sdk.android.utils.SdkUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class AuthenticatedJsonRequest extends JsonObjectRequest {
    final ForwardingCallback forwardingCallback;

    AuthenticatedJsonRequest(ForwardingCallback forwardingCallback, int method, String url, JSONObject jsonRequest,
                             Response.Listener listener, Response.ErrorListener errorListener) {
        super(method,
                url,
                jsonRequest,
                listener,
                errorListener);

        this.forwardingCallback = forwardingCallback;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // A fresh map replaces Volley's default headers, so the request carries only the
        // Authorization header holding the API key.
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", SdkManager.getInstance().getApiKey());
        return headers;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the Content-Type header, falling back to UTF-8 when none is
            // given.
            String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
            if (this.forwardingCallback.requestBuilder.decryptResponse) {
                // Decryption uses the API key and must run before JSON parsing, because the
                // encrypted body is not valid JSON text.
                jsonString = SdkUtils.decryptAes(jsonString, SdkManager.getInstance().getApiKey());
            }

            return Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException je) {
            return Response.error(new ParseError(je));
        }
    }
}
