/*
 * Drives the liveness check: it fetches a session token over the network, starts the walkthrough
 * and capture screens, and turns capture outcomes into user-facing messages while recording
 * analytics through FlowLauncher. requestToken stores the token and the server's operation type
 * and capture mode in the shared SdkManager session state before it reports success. startLiveness
 * keeps the caller's result callback and walkthrough choice in static fields, then either shows
 * the walkthrough first or opens LivenessActivity directly. getFailureMessage and getErrorMessage
 * build a localized reason and pass it to reportResult, which sets the analytics status for either
 * the preparation step or the capture step and returns the reason to show.
 */
package com.garvolor.sdk.android.activities.manager;

import android.content.Context;
import android.content.Intent;

import com.jallelor.sdk.api.JalleLor;
import com.jallelor.sdk.api.exception.CameraException;
import com.jallelor.sdk.api.exception.CameraPermissionException;
import com.jallelor.sdk.api.exception.CaptureAlreadyActiveException;
import com.jallelor.sdk.api.exception.FaceDetectorException;
import com.jallelor.sdk.api.exception.InvalidOptionsException;
import com.jallelor.sdk.api.exception.MultiWindowUnsupportedException;
import com.jallelor.sdk.api.exception.NetworkException;
import com.jallelor.sdk.api.exception.ServerException;
import com.jallelor.sdk.api.exception.UnexpectedErrorException;
import com.jallelor.sdk.api.exception.UnsupportedDeviceException;
import com.garvolor.sdk.android.Liveness;
import com.garvolor.sdk.android.R;
import com.garvolor.sdk.android.activities.liveness.LivenessActivity;
import com.garvolor.sdk.android.storage.SdkManager;
import com.garvolor.sdk.android.storage.SessionState;
import com.garvolor.sdk.android.customization.IIDLivenessConfig;
import com.garvolor.sdk.android.interfaces.ErrorCallback;
import com.garvolor.sdk.android.interfaces.IIDLivenessResult;
import com.garvolor.sdk.android.interfaces.ValidationCallback;
import com.garvolor.sdk.android.models.analytics.AnalyticsEvent;
import com.garvolor.sdk.android.network.RequestBuilder;
import com.garvolor.sdk.android.utils.DataUtils;
import com.garvolor.sdk.android.utils.FlowLauncher;
import com.garvolor.sdk.android.utils.IIDLog;
import com.garvolor.sdk.android.utils.MockHandler;
import com.garvolor.sdk.android.utils.SdkUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LivenessManager {

    /**
     * Walkthrough choice from the last startLiveness call that was not mocked; it is true until
     * such a call overwrites it.
     */
    public static boolean walkthroughEnabled = true;
    /**
     * Result callback for the capture that startLiveness begins; it is static because
     * LivenessActivity is opened with a bare Intent. In this file it is cleared only when the
     * walkthrough is cancelled.
     */
    public static IIDLivenessResult pendingResult = null;

    /**
     * Raw resource ids of the certificates whose public-key hashes are pinned in getOptions; the
     * list is filled by an anonymous ArrayList subclass initializer.
     */
    private static List<Integer> certificateResIds = new ArrayList<Integer>() {{
        add(R.raw.iid_cert);
        add(R.raw.intermediate_cert);
    }};

    /**
     * Builds fresh capture options on each call: screenshots allowed, a blank title, a 60-second
     * timeout and the certificate hashes from getCertificates.
     */
    public static JalleLor.Options getOptions(Context context) {
        JalleLor.Options options = new JalleLor.Options();
        options.setEnableScreenshots(true);
        options.setTitle("");
        options.setTimeoutSecs(60);
        options.setCertificates(getCertificates(context));
        return options;
    }

    /**
     * Reads the type and method fields as decimal strings and uses each as an ordinal into
     * OperationType and CaptureMode; for example, a type of "1" selects the second OperationType
     * constant. parseInt rejects non-numeric text with NumberFormatException. The operation type
     * is set before the method is parsed, so a bad method value leaves the new type in place.
     */
    private static void applyTokenSettings(JSONObject response) {
        String operationType = DataUtils.getFirstString(response,
                new String[]{RequestBuilder.ConfigKey.type.name()});
        String captureMode = DataUtils.getFirstString(response,
                new String[]{RequestBuilder.ConfigKey.method.name()});
        SdkManager.getInstance().getSessionState().setOperationType(
                SessionState.OperationType
                        .values()[Integer.parseInt(operationType)]);
        SdkManager.getInstance().getSessionState().setCaptureMode(
                SessionState.CaptureMode
                        .values()[Integer.parseInt(captureMode)]);
    }

    /**
     * Reports support unconditionally and logs it; no device check is made here.
     */
    public static boolean isSupported() {
        IIDLog.info("OneIdentity", Liveness.INTERNAL_TAG + "Liveness is supported!");
        return true;
    }

    /**
     * Hashes each listed certificate resource with SdkUtils.getPublicKeyHash and keeps only
     * non-empty hashes, so the result can hold zero, one or two entries.
     */
    public static List<JalleLor.Options.Certificate> getCertificates(Context context) {
        List<JalleLor.Options.Certificate> allCertificates = new ArrayList<>();

        if (!certificateResIds.isEmpty()) {
            for (Integer certificateId : certificateResIds) {
                String certificate = SdkUtils.getPublicKeyHash(context, certificateId);
                if (!certificate.isEmpty())
                    allCertificates.add(new JalleLor.Options.Certificate(certificate));
            }
        }

        return allCertificates;
    }

    /**
     * Outcome kinds that reportResult accepts; each one maps to the AnalyticsEvent status of the
     * same name.
     */
    public enum LivenessResultType {
        ERROR,
        FAILURE,
        CANCELLED
    }

    /**
     * Asks the configured liveness token URL for a session token and reports back through
     * callback. Failures found before the request goes out (no network, or an exception while
     * starting it) are collected in error and delivered once at the end; the request's own outcome
     * arrives through the ErrorCallback objects.
     */
    public static void requestToken(final Context context,
                                    final ValidationCallback callback) {
        // The SDK language is applied first so that the error strings fetched from context below
        // are localized.
        LanguageManager.applyLocale(context);
        IIDLog.info("OneIdentity", Liveness.INTERNAL_TAG + "Token request: Started");
        RequestBuilder requestBuilder = new RequestBuilder(SdkManager.getInstance().getSdkConfig()
                .getLivenessTokenUrl());
        String error = null;
        if (SdkUtils.isNetworkAvailable(context)) {
            try {
                // Opens the auth analytics event before the listener below can record a status
                // against it.
                FlowLauncher.startAuthEvent();
                // This listener only tracks the auth-token analytics status; on error it also
                // records the feedback code and message and passes the raw error text to callback.
                requestBuilder.setListener(new ErrorCallback() {
                    @Override
                    public void onError(int statusCode, String error, String feedbackCode,
                                          JSONObject responseBody) {
                        FlowLauncher.setAuthParams(feedbackCode, error);
                        FlowLauncher.setInitAuthTokenStatus(AnalyticsEvent.EventStatus.ERROR);
                        callback.onError(error);
                    }

                    @Override
                    public void onSuccess(JSONObject response) {
                        FlowLauncher.setInitAuthTokenStatus(AnalyticsEvent.EventStatus.SUCCESS);
                    }
                });
                // Outcome handler for the token request itself; it updates the session state, the
                // attempt count and the prepare-liveness status.
                requestBuilder.execute(context, new ErrorCallback() {
                    @Override
                    public void onError(int statusCode, String error, String feedbackCode,
                                          JSONObject responseBody) {
                        IIDLog.info("OneIdentity", Liveness.INTERNAL_TAG + "Token request: Failed");
                        // An error body that carries numeric type and method fields goes through
                        // the same parsing as a success; one without them (or no body) leaves the
                        // session's settings as they were.
                        try {
                            applyTokenSettings(responseBody);
                        } catch (NumberFormatException e) {
                            // no token settings in this body
                        }
                        // The attempt count from the error body is recorded even though the
                        // request failed.
                        SdkUtils.updateAttemptCount(SdkUtils.VerificationType.LIVENESS, DataUtils.getIntSafe(responseBody, "attempts"));
                        // The error goes through reportResult, so the prepare step is marked ERROR
                        // and the callback gets the server's message as the reason.
                        callback.onError(reportResult(context, AnalyticsEvent.FlowStep.PREPARE_LIVENESS,
                                LivenessResultType.ERROR, error, null));
                    }

                    @Override
                    public void onSuccess(JSONObject response) {
                        IIDLog.info("OneIdentity", Liveness.INTERNAL_TAG + "Token request: Finished");
                        try {
                            // getString throws JSONException when the token is missing, so no
                            // session starts and the callback receives the not-ready message
                            // instead.
                            String token = response.getString("token");
                            // Operation type and capture mode are stored before the session starts
                            // with the token.
                            applyTokenSettings(response);

                            SdkManager.getInstance().getSessionState().startSession(token);
                            SdkUtils.updateAttemptCount(SdkUtils.VerificationType.LIVENESS, DataUtils.getIntSafe(response, "attempts"));
                            FlowLauncher.setPrepareLivenessStatus(AnalyticsEvent.EventStatus.SUCCESS);
                            IIDLog.info("OneIdentity", Liveness.INTERNAL_TAG + "Token: received");
                            callback.onSuccess();
                        } catch (JSONException e) {
                            String error = context
                                    .getString(R.string.oneidentity__error_liveness_not_ready);
                            FlowLauncher.setMainParams(e.getMessage(), error);
                            FlowLauncher.setPrepareLivenessStatus(AnalyticsEvent.EventStatus.ERROR);
                            IIDLog.error("OneIdentity", Liveness.INTERNAL_TAG, e);
                            callback.onError(error);
                        }
                    }
                });
            } catch (Exception ex) {
                IIDLog.info("OneIdentity", Liveness.INTERNAL_TAG + "Token request: Failed");
                // The user message comes from getErrorMessageForStatus with status 0, and the
                // exception text becomes the analytics feedback.
                error = reportResult(context, AnalyticsEvent.FlowStep.PREPARE_LIVENESS,
                        LivenessResultType.ERROR, SdkUtils.getErrorMessageForStatus(context, 0),
                        ex.getMessage());
            }
        } else {
            IIDLog.info("OneIdentity", Liveness.INTERNAL_TAG + "Token request: Failed");
            // When offline, no request is made, and the localized offline message is both reported
            // and returned.
            error = reportResult(context, AnalyticsEvent.FlowStep.PREPARE_LIVENESS, LivenessResultType.ERROR,
                    context.getString(R.string.oneidentity__error_offline_connection),
                    "Failed to get token.");
        }
        // Only the synchronous failure paths set error; once a request is dispatched it stays null
        // and the callbacks take over.
        if (error != null)
            callback.onError(error);
    }

    /**
     * Records a failed, erroneous or cancelled outcome in analytics and returns the text to show
     * the user. For ERROR and FAILURE the reason comes back unchanged; for CANCELLED it is wrapped
     * in the liveness_failed template and the raw reason becomes the feedback, so a reason of
     * "Closed" yields the template filled with "Closed" and a feedback of "Closed". A null
     * feedback is logged and recorded as the string "null".
     */
    public static String reportResult(Context context, AnalyticsEvent.FlowStep flowStep,
                                      LivenessResultType resultType, String failureReason, String failureFeedback) {
        AnalyticsEvent.EventStatus eventStatus = null;
        String reason = failureReason;
        String feedback = (failureFeedback == null) ? "null" : failureFeedback;
        if (resultType == LivenessResultType.FAILURE) {
            eventStatus = AnalyticsEvent.EventStatus.FAILURE;
            reason = failureReason;
        } else if (resultType == LivenessResultType.ERROR) {
            eventStatus = AnalyticsEvent.EventStatus.ERROR;
            reason = failureReason;
        } else if (resultType == LivenessResultType.CANCELLED) {
            eventStatus = AnalyticsEvent.EventStatus.CANCELLED;
            reason = String.format(context.getString(R.string.oneidentity__liveness_failed), failureReason);
            feedback = failureReason;
        }
        FlowLauncher.setMainParams(feedback, reason);

        IIDLog.error("OneIdentity", Liveness.INTERNAL_TAG + "Liveness failure(reason): " + reason);
        IIDLog.error("OneIdentity", Liveness.INTERNAL_TAG + "Liveness failure(feedback): " + feedback);

        // Only the LIVENESS step updates the capture status; every other step, such as
        // PREPARE_LIVENESS, updates the preparation status.
        if (flowStep == AnalyticsEvent.FlowStep.LIVENESS) {
            FlowLauncher.setLivenessStatus(eventStatus);
        } else {
            FlowLauncher.setPrepareLivenessStatus(eventStatus);
        }
        return reason;
    }

    /**
     * Maps the SDK's failure reason to a localized hint placed into the liveness_failed template
     * and reports it as a FAILURE of the LIVENESS step, using the reason's feedback code as
     * feedback. Reasons not listed fall back to the unknown-error text.
     */
    public static String getFailureMessage(Context context, JalleLor.FailureResult result) {
        String liveness_failure_message = context.getString(R.string.oneidentity__liveness_failed);
        String reasonMessage;
        String feedbackCode = result.getReason().getFeedbackCode();
        switch (result.getReason()) {
            case TOO_MUCH_MOVEMENT:
                reasonMessage = String.format(liveness_failure_message, context.getString(R.string.oneidentity__failure_motion_too_much_movement));
                break;
            case TOO_BRIGHT:
                reasonMessage = String.format(liveness_failure_message, context.getString(R.string.oneidentity__failure_lighting_too_bright));
                break;
            case TOO_DARK:
                reasonMessage = String.format(liveness_failure_message, context.getString(R.string.oneidentity__failure_lighting_too_dark));
                break;
            case MISALIGNED_FACE:
                reasonMessage = String.format(liveness_failure_message, context.getString(R.string.oneidentity__failure_misaligned_face));
                break;
            case EYES_CLOSED:
                reasonMessage = String.format(liveness_failure_message, context.getString(R.string.oneidentity__failure_eyes_closed));
                break;
            case FACE_TOO_FAR:
                reasonMessage = String.format(liveness_failure_message, context.getString(R.string.oneidentity__failure_face_too_far));
                break;
            case FACE_TOO_CLOSE:
                reasonMessage = String.format(liveness_failure_message, context.getString(R.string.oneidentity__failure_face_too_close));
                break;
            case SUNGLASSES:
                reasonMessage = String.format(liveness_failure_message, context.getString(R.string.oneidentity__failure_sunglasses_detected));
                break;
            case OBSCURED_FACE:
                reasonMessage = String.format(liveness_failure_message, context.getString(R.string.oneidentity__failure_obscured_face));
                break;
            case MULTIPLE_FACES:
                // This case uses a fixed English sentence instead of a string resource, so it is
                // not localized.
                reasonMessage = String.format(liveness_failure_message, "Ensure only one person is visible");
                break;
            default:
                reasonMessage = String.format(liveness_failure_message, context.getString(R.string.oneidentity__error_unknown_error));
        }
        return reportResult(context, AnalyticsEvent.FlowStep.LIVENESS, LivenessResultType.FAILURE, reasonMessage, feedbackCode);
    }

    /**
     * Chooses the user message by exception type and reports it as an ERROR of the LIVENESS step.
     * The feedback is the exception's simple class name, except that UnexpectedErrorException
     * supplies its own reason and a null exception uses the unknown-error text for both message
     * and feedback.
     */
    public static String getErrorMessage(Context context, Exception exception) {
        String liveness_error_message = context.getString(R.string.oneidentity__liveness_error);
        String reasonMessage;
        String reason = exception != null ? exception.getClass().getSimpleName() : context.getString(R.string.oneidentity__error_unknown_error);
        // The instanceof checks run in this order, so an exception matching more than one listed
        // type takes the first matching branch.
        if (exception == null)
            reasonMessage = String.format(liveness_error_message, context.getString(R.string.oneidentity__error_unknown_error));
        else if (exception instanceof CameraException)
            reasonMessage = String.format(liveness_error_message, context.getString(R.string.oneidentity__error_camera_error));
        else if (exception instanceof CameraPermissionException)
            reasonMessage = String.format(liveness_error_message, context.getString(R.string.oneidentity__error_camera_error));
        else if (exception instanceof CaptureAlreadyActiveException)
            reasonMessage = String.format(liveness_error_message, context.getString(R.string.oneidentity__error_liveness_already_active));
        else if (exception instanceof FaceDetectorException)
            reasonMessage = String.format(liveness_error_message, context.getString(R.string.oneidentity__error_face_detector_error));
        else if (exception instanceof InvalidOptionsException)
            reasonMessage = String.format(liveness_error_message, context.getString(R.string.oneidentity__error_liveness_not_ready));
        else if (exception instanceof MultiWindowUnsupportedException)
            reasonMessage = String.format(liveness_error_message, context.getString(R.string.oneidentity__error_multi_window_mode_unsupported));
        else if (exception instanceof NetworkException) {
            // A NetworkException whose message contains the session-expired text is shown as a
            // user timeout; any other, including one with a null message, is shown as a streaming
            // error.
            if (exception.getMessage() != null && exception.getMessage().contains("Your session has expired"))
                reasonMessage = String.format(liveness_error_message, context.getString(R.string.oneidentity__failure_user_time_out));
            else
                reasonMessage = String.format(liveness_error_message, context.getString(R.string.oneidentity__error_streaming_error));
        } else if (exception instanceof ServerException)
            reasonMessage = String.format(liveness_error_message, context.getString(R.string.oneidentity__error_server_error));
        else if (exception instanceof UnexpectedErrorException) {
            reasonMessage = String.format(liveness_error_message, context.getString(R.string.oneidentity__error_unexpected_error));
            reason = ((UnexpectedErrorException) exception).getReason();
        } else if (exception instanceof UnsupportedDeviceException)
            reasonMessage = String.format(liveness_error_message, context.getString(R.string.oneidentity__error_unsupported_device));
        else
            reasonMessage = exception.getClass().getSimpleName();
        return reportResult(context, AnalyticsEvent.FlowStep.LIVENESS, LivenessResultType.ERROR, reasonMessage, reason);
    }

    /**
     * livenessInProgress works as a re-entry guard. While it is true, further calls return without
     * invoking any callback. On the paths shown, it is reset after a missing SDK instance, after
     * running out of attempts, and after a walkthrough cancel.
     */
    public static void startLiveness(final Context context,
                                     boolean walkthroughEnabled,
                                     final IIDLivenessResult result) {
        if (!SdkInitializer.livenessInProgress) {
            SdkInitializer.livenessInProgress = true;

            // Without an SDK instance the caller gets the not-initialized message right away.
            if (SdkManager.getInstance() == null) {
                result.onError(context.getString(R.string.oneidentity__error_not_initialized));
                SdkInitializer.livenessInProgress = false;
            } else {
                // When applyLivenessMock returns true, nothing below runs: no callback is stored,
                // no analytics event opens and no screen starts.
                boolean mocked = MockHandler.applyLivenessMock(context, result);

                if (!mocked) {
                    // These are kept in static fields because the capture screen is opened with an
                    // Intent that carries no extras.
                    LivenessManager.pendingResult = result;
                    LivenessManager.walkthroughEnabled = walkthroughEnabled;

                    FlowLauncher.startMainEvent();

                    // When the attempt limit is exhausted, the start ends here and is reported as
                    // a PREPARE_LIVENESS error; pendingResult stays set.
                    if (!SdkUtils.canAttempt(SdkUtils.VerificationType.LIVENESS)) {
                        String error = reportResult(context, AnalyticsEvent.FlowStep.PREPARE_LIVENESS,
                                LivenessResultType.ERROR,
                                context.getString(R.string.oneidentity__error_liveness_attempts_limit_reached),
                                "Failed to get token.");
                        result.onError(error);
                        SdkInitializer.livenessInProgress = false;
                        return;
                    }

                    // With the walkthrough on, the capture screen opens only from its continue or
                    // retry callbacks; a cancel clears pendingResult and the guard.
                    if (walkthroughEnabled) {
                        WalkthroughLauncher.startWalkthrough(context,
                                WalkthroughLauncher.WalkthroughMode.LIVENESS, new WalkthroughLauncher.WalkthroughListener() {
                                    @Override
                                    public void onCancelled() {
                                        result.onCancelled();
                                        LivenessManager.pendingResult = null;
                                        SdkInitializer.livenessInProgress = false;
                                    }

                                    @Override
                                    public void onContinue() {
                                        launchLivenessActivity(context);
                                    }

                                    @Override
                                    public void onRetry() {
                                        launchLivenessActivity(context);
                                    }
                                });
                    } else {
                        launchLivenessActivity(context);
                    }
                }

            }
        }
    }

    /**
     * Starts LivenessActivity with an Intent that carries no data.
     */
    private static void launchLivenessActivity(Context context) {
        context.startActivity(new Intent(context, LivenessActivity.class));
    }

    /**
     * Returns the configured settings, or a new default IIDLivenessConfig when none is set.
     */
    public static IIDLivenessConfig getLivenessConfig() {
        if (Liveness.getInstance().getConfig() == null)
            return new IIDLivenessConfig();
        return Liveness.getInstance().getConfig();
    }

}
