package com.garvolor.sdk.android.utils;

import android.content.Context;

import com.garvolor.sdk.android.activities.manager.Analytics;
import com.garvolor.sdk.android.activities.manager.Analytics.AnalyticsScope;
import com.garvolor.sdk.android.models.analytics.AnalyticsEvent.EventStatus;
import com.garvolor.sdk.android.models.analytics.AnalyticsEvent.FlowStep;
import com.garvolor.sdk.android.models.analytics.AnalyticsParams;

/**
 * Routes each flow step to the Auth or the Main analytics event. The start methods open a new
 * pending event for their scope; the param setters fill the pending event before its status is
 * logged, and logging a status stores the event and sends what is stored.
 */
public class FlowLauncher {

    /**
     * Must run before any event. Until then, the start methods, the param setters and the status
     * setters do nothing.
     */
    public static void init(Context context) {

        Analytics.init(context);
    }

    // Records the step's status on the pending event of the scope it belongs to, then sends
    private static void sendEvent(AnalyticsScope scope, FlowStep step, EventStatus status) {

        if (!Analytics.isInitialized())
            return;

        Analytics.getInstance().logEvent(scope, step, status).sendPendingEvents();
    }

    public static void setInitConfigsStatus(EventStatus status) {

        sendEvent(AnalyticsScope.Main, FlowStep.INIT_GET_CONFIGS, status);
    }

    public static void setInitDocConfigsStatus(EventStatus status) {

        sendEvent(AnalyticsScope.Main, FlowStep.INIT_DOC_CONFIGS, status);
    }

    public static void setInitAuthTokenStatus(EventStatus status) {

        sendEvent(AnalyticsScope.Auth, FlowStep.INIT_AUTH_TOKEN, status);
    }

    public static void setPrepareLivenessStatus(EventStatus status) {

        sendEvent(AnalyticsScope.Main, FlowStep.PREPARE_LIVENESS, status);
    }

    public static void setLivenessStatus(EventStatus status) {

        sendEvent(AnalyticsScope.Main, FlowStep.LIVENESS, status);
    }

    public static void logSuccessStatus(EventStatus status) {

        sendEvent(AnalyticsScope.Main, FlowStep.LIVENESS, status);
    }

    public static void logEventStatus(EventStatus status) {

        sendEvent(AnalyticsScope.Main, FlowStep.DOCUMENT_CAPTURE, status);
    }

    public static void reportStatus(EventStatus status) {

        sendEvent(AnalyticsScope.Main, FlowStep.DOCUMENT_CAPTURE, status);
    }

    public static void setAuthDocCaptureStatus(EventStatus status) {

        sendEvent(AnalyticsScope.Auth, FlowStep.AUTH_DOC_CAPTURE, status);
    }

    public static void setAuthSubmitStatus(EventStatus status) {

        sendEvent(AnalyticsScope.Auth, FlowStep.AUTH_SUBMIT, status);
    }

    public static void setSubmitStatus(String requestId, EventStatus status) {

        // The request id is stored before the SUBMIT event so the event includes it.
        AnalyticsParams params = Analytics.getInstance().getAnalyticsParams(AnalyticsScope.Main);
        if (params != null)
            params.withRequestId(requestId);

        sendEvent(AnalyticsScope.Main, FlowStep.SUBMIT, status);
    }

    public static void startMainEvent() {

        // Guarded so that starting an event before init is a no-op.
        if (!Analytics.isInitialized())
            return;

        Analytics.getInstance().createPending(AnalyticsScope.Main);
    }

    public static void startAuthEvent() {

        if (!Analytics.isInitialized())
            return;

        Analytics.getInstance().createPending(AnalyticsScope.Auth);
    }

    public static void setMainParams(String errorCode, String errorMessage) {

        setParams(AnalyticsScope.Main, errorCode, errorMessage);
    }

    public static void setAuthParams(String errorCode, String errorMessage) {

        setParams(AnalyticsScope.Auth, errorCode, errorMessage);
    }

    // There is nothing to fill when analytics is not initialized or the scope has no pending event
    private static void setParams(AnalyticsScope scope, String errorCode, String errorMessage) {

        AnalyticsParams params = Analytics.isInitialized()
                ? Analytics.getInstance().getAnalyticsParams(scope) : null;
        if (params != null)
            params.withErrorCode(errorCode).withErrorMessage(errorMessage);
    }
}
