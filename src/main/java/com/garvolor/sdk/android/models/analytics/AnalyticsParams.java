/*
 * Collects the extra fields of an analytics event. Flow values are set by the caller, while
 * device, SDK and timing details are pulled from Analytics, DeviceInfo and LanguageManager only
 * when toMap is called. AnalyticsEvent owns one instance, sets its start time at creation and
 * nests the resulting map under additional_data.
 */
package com.garvolor.sdk.android.models.analytics;

import com.garvolor.sdk.android.activities.manager.Analytics;
import com.garvolor.sdk.android.activities.manager.LanguageManager;
import com.garvolor.sdk.android.utils.DataUtils;
import com.garvolor.sdk.android.utils.deviceinfo.DeviceInfo;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsParams {

    /**
     * Each constant's name() becomes a map key, so the spelling here is exactly the key sent in
     * the event.
     */
    enum AnalyticsKey {
        country_selected,
        document_selected,
        document_front_attempts,
        document_back_attempts,
        liveness_attempts,
        liveness_method,
        liveness_token,
        request_id,
        error_code,
        error_message,
        app_name,
        carrier_country,
        carrier_name,
        country_code,
        locale,
        os_api_level,
        os_build,
        os_name,
        os_version,
        sdk_name,
        sdk_version,
        timezone_offset,
        client_type,
        client_model,
        client_browser,
        start,
        end,
        network_type,
        walkthrough_status,
        language_source,
        screen_size,
    }

    private String selectedCountry = null;
    private String selectedDocument = null;
    /**
     * -1 marks a count that was never set, distinct from a real count of zero. toMap passes each
     * value through DataUtils.intToString as it stands.
     */
    private int frontAttempts = -1;
    private int backAttempts = -1;
    private int livenessAttempts = -1;
    private String livenessMethod = null;
    private String livenessToken = null;
    private String requestId = null;
    private String errorCode = null;
    private String errorMessage = null;
    private String startTime = null;

    /**
     * Null until setWalkthroughStatus is called, in which case toMap sends null instead of a
     * status name.
     */
    private AnalyticsEvent.EventStatus walkthroughStatus = null;

    /**
     * The with-methods that return this can be chained, for example new
     * AnalyticsParams().withSelectedCountry(c).withSelectedDocument(d). withStartTime and
     * setWalkthroughStatus return nothing and cannot be chained.
     */
    public AnalyticsParams withSelectedCountry(String selectedCountry) {
        this.selectedCountry = selectedCountry;
        return this;
    }

    public AnalyticsParams withSelectedDocument(String selectedDocument) {
        this.selectedDocument = selectedDocument;
        return this;
    }

    public AnalyticsParams withFrontAttempts(int frontAttempts) {
        this.frontAttempts = frontAttempts;
        return this;
    }

    public AnalyticsParams withBackAttempts(int backAttempts) {
        this.backAttempts = backAttempts;
        return this;
    }

    public AnalyticsParams withLivenessAttempts(int livenessAttempts) {
        this.livenessAttempts = livenessAttempts;
        return this;
    }

    public AnalyticsParams withLivenessMethod(String livenessMethod) {
        this.livenessMethod = livenessMethod;
        return this;
    }

    public AnalyticsParams withLivenessToken(String livenessToken) {
        this.livenessToken = livenessToken;
        return this;
    }

    public AnalyticsParams withRequestId(String requestId) {
        this.requestId = requestId;
        return this;
    }

    public AnalyticsParams withErrorCode(String errorCode) {
        this.errorCode = errorCode;
        return this;
    }

    public AnalyticsParams withErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
        return this;
    }

    /**
     * Called by the AnalyticsEvent constructor with the event's own timestamp. Calling it again
     * overwrites the start value that toMap sends.
     */
    public void withStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setWalkthroughStatus(AnalyticsEvent.EventStatus status) {
        walkthroughStatus = status;
    }

    /**
     * Builds a new HashMap on each call. A null field is put as a null value rather than left out,
     * so every AnalyticsKey is present in the result.
     */
    public Map<String, Object> toMap() {
        DeviceInfo deviceInfo = Analytics.getInstance().getDeviceInfo();
        Map<String, Object> map = new HashMap<>();
        map.put(AnalyticsKey.country_selected.name(), selectedCountry);
        map.put(AnalyticsKey.document_selected.name(), selectedDocument);
        map.put(AnalyticsKey.document_front_attempts.name(), DataUtils.intToString(frontAttempts));
        map.put(AnalyticsKey.document_back_attempts.name(), DataUtils.intToString(backAttempts));
        map.put(AnalyticsKey.liveness_attempts.name(), DataUtils.intToString(livenessAttempts));
        map.put(AnalyticsKey.liveness_method.name(), livenessMethod);
        map.put(AnalyticsKey.liveness_token.name(), livenessToken);
        map.put(AnalyticsKey.request_id.name(), requestId);
        map.put(AnalyticsKey.error_code.name(), errorCode);
        map.put(AnalyticsKey.error_message.name(), errorMessage);

        // Device fields are read from the shared DeviceInfo on each call; country_code and locale
        // both take getLocale().
        map.put(AnalyticsKey.app_name.name(), deviceInfo.getPackageName());
        map.put(AnalyticsKey.carrier_country.name(), deviceInfo.getNetworkCountryIso());
        map.put(AnalyticsKey.carrier_name.name(), deviceInfo.getNetworkOperatorName());
        map.put(AnalyticsKey.country_code.name(), deviceInfo.getLocale());
        map.put(AnalyticsKey.locale.name(), deviceInfo.getLocale());
        map.put(AnalyticsKey.os_api_level.name(), DataUtils.intToString(deviceInfo.getSdkVersion()));
        map.put(AnalyticsKey.os_build.name(), deviceInfo.getBuildId());
        map.put(AnalyticsKey.os_name.name(), deviceInfo.getOsName());
        map.put(AnalyticsKey.os_version.name(), deviceInfo.getOsVersion());

        // sdk_name and sdk_version are literals rather than values read from the build, so they
        // change only when edited here.
        map.put(AnalyticsKey.sdk_name.name(), "com.garvolor.sdk.android");
        map.put(AnalyticsKey.sdk_version.name(), "2.1.7");
        map.put(AnalyticsKey.timezone_offset.name(), DataUtils.intToString(deviceInfo.getTimezoneOffset()));

        // client_type reuses getOsName(), and client_browser is put as null.
        map.put(AnalyticsKey.client_type.name(), deviceInfo.getOsName());
        map.put(AnalyticsKey.client_model.name(), deviceInfo.getModel());
        map.put(AnalyticsKey.client_browser.name(), null);

        map.put(AnalyticsKey.start.name(), startTime);
        // end is the time of this toMap call, so start and end span the interval from event
        // creation to serialization.
        map.put(AnalyticsKey.end.name(), Analytics.getTimestamp());
        map.put(AnalyticsKey.network_type.name(), Analytics.getInstance().getNetworkType());
        map.put(AnalyticsKey.walkthrough_status.name(), walkthroughStatus != null ? walkthroughStatus.name() : null);
        // The language source comes from LanguageManager's static mode at the moment of the call.
        map.put(AnalyticsKey.language_source.name(), LanguageManager.getLanguageMode());
        map.put(AnalyticsKey.screen_size.name(), deviceInfo.getScreenSize());
        return map;
    }
}
