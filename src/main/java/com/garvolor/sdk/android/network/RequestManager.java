/*
 * Process-wide holder of one Volley request queue, through which this package queues its requests,
 * plus the last submit response for reading its request ID.
 */
package com.garvolor.sdk.android.network;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.garvolor.sdk.android.Security.Response;

public class RequestManager {
    private static RequestManager instance;

    private RequestQueue requestQueue = null;

    public static Response lastResponse;

    private RequestManager(Context context) {
        requestQueue = Volley.newRequestQueue(context);
    }

    /**
     * Returns null until initialize has run.
     */
    public static RequestManager getInstance() {
        return instance;
    }

    public static void initialize(Context context) {
        // Later calls are ignored, so the first Context passed sets up the queue.
        if (instance == null)
            instance = new RequestManager(context);
    }

    public static String getLastRequestId() {
        // Stays an empty string until lastResponse is set.
        String requestID = "";
        if (lastResponse != null)
            requestID = lastResponse.getRequestID();

        return requestID;
    }

    public void addRequest(Request request) {
        requestQueue.add(request);
    }
}
