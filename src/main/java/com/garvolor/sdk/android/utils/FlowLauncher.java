package com.garvolor.sdk.android.utils;

import android.content.Context;

import com.garvolor.sdk.android.activities.manager.Analytics;
import com.garvolor.sdk.android.activities.manager.Analytics.AnalyticsScope;
import com.garvolor.sdk.android.activities.manager.ConfigsManager;
import com.garvolor.sdk.android.activities.manager.ScanManager;
import com.garvolor.sdk.android.models.DocumentConfig;
import com.garvolor.sdk.android.models.LivenessConfig;
import com.garvolor.sdk.android.models.analytics.EventStatus;
import com.garvolor.sdk.android.models.analytics.FlowStep;
import com.garvolor.sdk.android.session.DocumentSession;
import com.garvolor.sdk.android.session.SessionManager;
import com.garvolor.sdk.android.storage.SessionState;

/**
 * Routes each flow step to the Auth or the Main analytics session. Some methods also fill session
 * attributes before the event is sent.
 */
public class FlowLauncher {

    /**
     * Must run before any event. Until then, sendEvent and the stop methods return without doing
     * anything.
     */
    public static void init(Context context) {

        Analytics.init(context);
    }

    // Sends the step to the analytics session of the flow it belongs to
    public static void sendEvent(FlowStep step, EventStatus status) {

        if (!Analytics.isInitialized())
            return;

        // A step not listed in either group is not sent.
        switch (step) {

            case INIT_AUTH_TOKEN:
            case AUTH_LIVENESS:
            case AUTH_DOC_CAPTURE:
            case AUTH_SUBMIT:

                Analytics.getInstance().createEvent(AnalyticsScope.Auth, step, status).send();
                break;

            case INIT_GET_CONFIGS:
            case INIT_DOC_CONFIGS:
            case PREPARE_LIVENESS:
            case LIVENESS:
            case DOCUMENT_CAPTURE:
            case SUBMIT:

                Analytics.getInstance().createEvent(AnalyticsScope.Main, step, status).send();
                break;
        }
    }

    public static void initGetConfigs(EventStatus status) {

        sendEvent(FlowStep.INIT_GET_CONFIGS, status);
    }

    public static void initDocConfigs(EventStatus status) {

        sendEvent(FlowStep.INIT_DOC_CONFIGS, status);
    }

    public static void initAuthToken(EventStatus status) {

        sendEvent(FlowStep.INIT_AUTH_TOKEN, status);
    }

    public static void prepareLiveness(EventStatus status) {

        SessionState s = SessionManager.getInstance().getSessionState();
        LivenessConfig livenessConfig = s.getLivenessConfig();

        // Attributes are set on the session before sendEvent so the event carries them. A missing
        // liveness config is sent as a null mode. Analytics must already be initialized, because
        // this call has no isInitialized guard.
        Analytics.getInstance()
                .getSession(AnalyticsScope.Main)
                .setLivenessMode((livenessConfig != null) ? livenessConfig.getMode() : null)
                .setDocumentRegistry(s.getDocumentRegistry().name())
                .setSdkDevice(s.getSdkDevice())
                .setFeatureStatus(ConfigsManager.liveness_enabled ? EventStatus.ENABLED : EventStatus.DISABLED);

        sendEvent(FlowStep.PREPARE_LIVENESS, status);
    }

    public static void liveness(EventStatus status) {

        SessionState s = SessionManager.getInstance().getSessionState();
        LivenessConfig livenessConfig = s.getLivenessConfig();

        // The mode is read without a null check, so the session state must hold a liveness config
        // by this step.
        Analytics.getInstance()
                .getSession(AnalyticsScope.Main)
                .setLivenessMode(livenessConfig.getMode())
                .setDocumentRegistry(s.getDocumentRegistry().name())
                .setSdkDevice(s.getSdkDevice())
                .setFeatureStatus(ConfigsManager.liveness_enabled ? EventStatus.ENABLED : EventStatus.DISABLED);

        sendEvent(FlowStep.LIVENESS, status);
    }

    public static void authLiveness(EventStatus status) {

        sendEvent(FlowStep.AUTH_LIVENESS, status);
    }


    public static void documentCapture(EventStatus status) {

        DocumentSession documentSession = SessionManager.getInstance().getDocumentSession();
        DocumentConfig documentConfig = documentSession.getDocumentConfig();

        // Attributes are set before the event is sent. Feature status here follows the SDK scanner
        // flag, not the liveness flag used by the liveness steps.
        Analytics.getInstance()
                .getSession(AnalyticsScope.Main)
                .setDocumentType(documentConfig.getDocument().type)
                .setDocumentVariant(documentConfig.getDocument().variant)
                .setDocumentVariant(documentSession.getSelection())
                .setDocumentType(documentSession.getSelection())
                .setFeatureStatus(ScanManager.useSdkScanner ? EventStatus.ENABLED : EventStatus.DISABLED);

        sendEvent(FlowStep.DOCUMENT_CAPTURE, status);
    }

    public static void authDocCapture(EventStatus status) {

        sendEvent(FlowStep.AUTH_DOC_CAPTURE, status);
    }

    public static void submit(String userId, EventStatus status) {

        // The user id is stored before the SUBMIT event so the event includes it.
        Analytics.getInstance()
                .getSession(AnalyticsScope.Main)
                .setUserId(userId);

        sendEvent(FlowStep.SUBMIT, status);
    }

    public static void authSubmit(EventStatus status) {

        sendEvent(FlowStep.AUTH_SUBMIT, status);
    }

    public static void stopMain() {

        // Guarded so that ending a session before init is a no-op.
        if (!Analytics.isInitialized())
            return;

        Analytics.getInstance().endSession(AnalyticsScope.Main);
    }

    public static void stopAuth() {

        if (!Analytics.isInitialized())
            return;

        Analytics.getInstance().endSession(AnalyticsScope.Auth);
    }

    /**
     * Unlike sendEvent, these setters do not check initialization. Analytics must already be
     * initialized.
     */
    public static void setMainParams(String isSdkDevice, String deviceId) {

        Analytics.getInstance()
                .getSession(AnalyticsScope.Main)
                .setSdkDevice(isSdkDevice)
                .setDeviceId(deviceId);
    }

    public static void setAuthParams(String isSdkDevice, String deviceId) {

        Analytics.getInstance()
                .getSession(AnalyticsScope.Auth)
                .setSdkDevice(isSdkDevice)
                .setDeviceId(deviceId);
    }
}
