package com.garvolor.sdk.android.analytics;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.garvolor.sdk.android.activities.manager.Analytics;
import com.garvolor.sdk.android.network.RequestManager;
import com.garvolor.sdk.android.storage.EventEndpoints;
import com.garvolor.sdk.android.storage.SdkManager;
import com.garvolor.sdk.android.utils.IIDLog;
import com.garvolor.sdk.android.utils.events.PendingEvents;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Posts a queued analytics event to the event endpoint that the environment configuration gave,
 * signed with its shared access signature. On success the sent rows are flushed from the store and
 * the next stored event is sent; on failure, or while no endpoint is known yet, the retry timer is
 * scheduled.
 */
public class AnalyticsSender {

    public static void sendEvent(final String data) {
        SdkManager manager = SdkManager.getInstance();
        final EventEndpoints endpoints = manager == null ? null : manager.getSdkConfig().getEndpoints();
        if (endpoints == null || !endpoints.isConfigured() || RequestManager.getInstance() == null) {
            Analytics.getInstance().scheduleRetry();
            return;
        }
        StringRequest request = new StringRequest(Request.Method.POST, endpoints.getMessagesUrl(),
                response -> {
                    PendingEvents.flushEventIds();
                    Analytics.getInstance().sendPendingEvents();
                },
                error -> {
                    IIDLog.warn("OneIdentity", "Analytics: sending failed");
                    Analytics.getInstance().scheduleRetry();
                }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", endpoints.getSignedUrl());
                return headers;
            }

            @Override
            public byte[] getBody() {
                return data.getBytes(StandardCharsets.UTF_8);
            }
        };
        RequestManager.getInstance().addRequest(request);
    }
}
