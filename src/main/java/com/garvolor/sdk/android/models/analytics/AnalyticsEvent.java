/*
 * Builds one analytics event from a name and status set by chained with-methods, a creation
 * timestamp and an AnalyticsParams for extra data. toMap flattens these, plus app version,
 * environment, session key and device details, into keys named after EventKey. toString turns that
 * map into JSON and encrypts it with SdkUtils.encryptAes.
 */
package com.garvolor.sdk.android.models.analytics;

import com.garvolor.sdk.android.activities.manager.Analytics;
import com.garvolor.sdk.android.storage.SdkManager;
import com.garvolor.sdk.android.utils.SdkUtils;
import com.garvolor.sdk.android.utils.deviceinfo.DeviceInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AnalyticsEvent {

    /**
     * Each constant's name() is used directly as a map key, so renaming a constant changes the key
     * sent in the event.
     */
    public enum EventKey {
        app_version,
        environment,
        event_source,
        session_token,
        event_timestamp,
        event_name,
        event_status,
        event_message,
        additional_data
    }

    public enum EventStatus {
        ENABLED,
        DISABLED,
        SUCCESS,
        FAILURE,
        ERROR,
        CANCELLED
    }

    public enum FlowStep {
        INIT_GET_CONFIGS,
        INIT_AUTH_TOKEN,

        INIT_DOC_CONFIGS,
        CHECK_AUTOFOCUS,
        PREPARE_LIVENESS,
        LIVENESS,
        DOCUMENT_CAPTURE,
        SUBMIT,

        AUTH_DOC_CAPTURE,
        AUTH_LIVENESS,
        AUTH_SUBMIT,
    }

    private String eventName = null;
    private EventStatus eventStatus = null;
    private AnalyticsParams params = null;
    /**
     * Captured once when the event is created, and the constructor passes the same value to params
     * as its start time. The params' end is stamped later, when toMap runs.
     */
    private final String timestamp = Analytics.getTimestamp();

    public AnalyticsEvent() {
        params = new AnalyticsParams();
        params.withStartTime(timestamp);
    }

    public AnalyticsParams getParams() {
        return params;
    }

    public AnalyticsEvent withEventStatus(EventStatus eventStatus) {
        this.eventStatus = eventStatus;
        return this;
    }

    public AnalyticsEvent withEventName(String eventName) {
        this.eventName = eventName;
        return this;
    }

    /**
     * Reads the Analytics and SdkManager singletons at call time, so environment and session
     * values reflect the state when the event is serialized, not when it was created.
     * event_message is always put as null, and the params map is nested whole under
     * additional_data.
     */
    public Map<String, Object> toMap() {
        DeviceInfo deviceInfo = Analytics.getInstance().getDeviceInfo();
        Map<String, Object> map = new HashMap<>();
        map.put(EventKey.app_version.name(), deviceInfo.getVersionName());
        map.put(EventKey.environment.name(), SdkManager.getInstance().getSdkConfig().getEnvironment());
        map.put(EventKey.event_source.name(), "mobile-sdk");
        map.put(EventKey.session_token.name(), SdkManager.getInstance().getApiKey());
        map.put(EventKey.event_timestamp.name(), timestamp);
        map.put(EventKey.event_name.name(), eventName);
        map.put(EventKey.event_status.name(), eventStatus.name());
        map.put(EventKey.event_message.name(), null);
        map.put(EventKey.additional_data.name(), params.toMap());
        return map;
    }

    private JSONObject toJson(Map<String, Object> map) {
        try {
            return new JSONObject(map);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // The event is sent as an encrypted JSON payload
    @Override
    public String toString() {
        Map<String, Object> map = this.toMap();
        JSONObject json = this.toJson(map);
        return SdkUtils.encryptAes(json.toString(), "ANALYTICS_ENCRYPTION_KEY_PLACEHOLDER");
    }
}
