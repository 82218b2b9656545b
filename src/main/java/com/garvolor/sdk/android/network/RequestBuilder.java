/*
 * Holds the target URL, body, optional listener and decryption flag for a two-step POST, and
 * stores environment URLs in the SDK config. execute wraps the caller's callback in a
 * ForwardingCallback and posts to the auth URL with the API key. Only when that succeeds does
 * ForwardingCallback post to the builder's own URL, and AuthenticatedJsonRequest may decrypt the
 * response. Volley errors of the auth step reach the listener if one is set, otherwise the caller.
 */
package com.garvolor.sdk.android.network;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.garvolor.sdk.android.activities.manager.SdkInitializer;
import com.garvolor.sdk.android.storage.SdkManager;
import com.garvolor.sdk.android.interfaces.ErrorCallback;
import com.garvolor.sdk.android.utils.IIDLog;
import com.garvolor.sdk.android.utils.SdkUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RequestBuilder {
    public enum ConfigKey {
        environmentConfig,
        authParameters,
        appParameters,
        key,
        value,
        webURL,
        coreURL,
        MBKey,
        MBLicensee,
        environment,
        documentListUrl,
        documentSubmitUrl,
        livenessTokenUrl,
        livenessStreamingUrl,
        finalSubmitUrl,
        documentCaptureDisabled,
        type,
        method,
        name,
        code,
        id,
        description,
        issueCountryCode,
        sides,
        frontConfig,
        backConfig,
        facesMax,
        facesMin,
        barcodeType,
        layoutModelID,
        layoutOrientation,
        issueCountries,
        documents,
        processingLogo,
        filter,
        docAuthFrontMaxAttempts,
        livenessMaxAttempts,
        eventHubUrl,
        eventHubTokenUrl,
        eventHubNameMobile,
        eventHubKeyMobile,
        eventHubPolicyMobile
    }

    /**
     * The timeout is 60 000 ms per attempt, and with maxRetries at 0 DefaultRetryPolicy makes only
     * one attempt.
     */
    private final int timeoutMs = 60000;
    private final int maxRetries = 0;

    /**
     * These fields are package-private so ForwardingCallback and AuthenticatedJsonRequest can read
     * url, body, listener and decryptResponse when the second request is built.
     */
    String url;
    JSONObject body;
    ErrorCallback listener;
    boolean decryptResponse;

    /**
     * Builds a request with no body, no listener and no decryption, which is the form the final
     * submit uses.
     */
    public RequestBuilder(String url) {
        this.url = url;
        this.body = null;
        this.listener = null;
        this.decryptResponse = false;
    }

    public RequestBuilder(String url, JSONObject body, boolean decryptResponse) {
        this.url = url;
        this.body = body;
        this.listener = null;
        this.decryptResponse = decryptResponse;
    }

    /**
     * The listener gets the auth response before the builder's request is sent, and it takes the
     * auth-step errors in place of the execute callback.
     */
    public void setListener(ErrorCallback listener) {
        this.listener = listener;
    }

    /**
     * Targets the environment-config URL with no body and with decryption turned on.
     */
    public static RequestBuilder createDefault() {
        String url = SdkManager.getInstance().getSdkConfig().getEnvironmentConfigUrl();

        return new RequestBuilder(
                url,
                null,
                true
        );
    }

    /**
     * Posts with no body to the auth URL. The callback here is the ForwardingCallback from
     * execute, so a success triggers the builder's own request.
     */
    private void sendRequest(final Context context, final ErrorCallback callback) {
        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.POST,
                SdkManager.getInstance().getSdkConfig().getAuthUrl(),
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        IIDLog.info("OneIdentity", "Token verification status: Verified");
                        callback.onSuccess(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        IIDLog.error("OneIdentity", "Token verification status: Failed");
                        SdkUtils.reportVolleyError(context, error, callback);
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", SdkManager.getInstance().getApiKey());

                return headers;
            }
        };

        request.setRetryPolicy(new DefaultRetryPolicy(timeoutMs, maxRetries, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestManager.getInstance().addRequest(request);
    }

    public static void configureEnvironment(String environment) {
        String mbKey = "";
        // Valid environments are checked first, so a value that passes both checks gets the
        // primary key, and one that passes neither keeps the empty key.
        if (SdkInitializer.isValidEnvironment(environment)) {
            mbKey = "<MB_KEY_PRIMARY>";
        } else if (SdkInitializer.isApiUrl(environment)) {
            mbKey = "<MB_KEY_SECONDARY>";
        }

        String webURL = String.format("https://%s.sdkhost.example/webapi", environment);
        String coreURL = String.format("https://%s.sdkhost.example", environment);
        String environmentUrl = "/configuration/environment";
        String authUrl = "/auth";
        String manalyticsUrl = "/manalytics";

        SdkManager.getInstance().getSdkConfig().setEnvironment(environment);
        SdkManager.getInstance().getSdkConfig().setCoreUrl(coreURL);
        SdkManager.getInstance().getSdkConfig().setWebUrl(webURL);
        // These paths are stored apart from the host URLs set above.
        SdkManager.getInstance().getSdkConfig().setAuthPath(authUrl);
        SdkManager.getInstance().getSdkConfig().setEnvironmentConfigPath(environmentUrl);
        SdkManager.getInstance().getSdkConfig().setAnalyticsPath(manalyticsUrl);
        SdkManager.getInstance().getSdkConfig().setMbKey(mbKey);
    }

    public void execute(Context context, final ErrorCallback callback) {
        // The wrapping is needed so that a verified token leads to the builder's own request
        // rather than straight to the caller.
        ErrorCallback errorCallback = new ForwardingCallback(this, callback, context);
        sendRequest(context, errorCallback);
    }
}
