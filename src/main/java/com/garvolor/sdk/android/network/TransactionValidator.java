/*
 * Runs the final submit. It guards against overlapping submits with a shared flag, checks SDK
 * setup, mock handling and connectivity, then sends a RequestBuilder to the final submit URL.
 * Errors from the auth step arrive through the builder's listener, and errors from the submit
 * itself arrive through the execute callback. Both paths record analytics status, clear the busy
 * flag and report to result. On success the response is saved in RequestManager.lastResponse and
 * passed to result.
 */
package com.garvolor.sdk.android.network;

import android.content.Context;

import com.garvolor.sdk.android.R;
import com.garvolor.sdk.android.Security.ErrorResponse;
import com.garvolor.sdk.android.Security.Response;
import com.garvolor.sdk.android.activities.manager.LanguageManager;
import com.garvolor.sdk.android.activities.manager.SdkInitializer;
import com.garvolor.sdk.android.storage.SdkManager;
import com.garvolor.sdk.android.interfaces.ErrorCallback;
import com.garvolor.sdk.android.interfaces.IIDSubmitResult;
import com.garvolor.sdk.android.models.analytics.AnalyticsEvent;
import com.garvolor.sdk.android.utils.FlowLauncher;
import com.garvolor.sdk.android.utils.IIDLog;
import com.garvolor.sdk.android.utils.MockHandler;
import com.garvolor.sdk.android.utils.SdkUtils;

import java.net.HttpURLConnection;

import org.json.JSONObject;

public class TransactionValidator {
    /**
     * submitInProgress works as a busy flag: a call made while another is in progress returns
     * at once and invokes no callback. Each error and success exit below sets it back to false.
     */
    public static void validateTransaction(final Context context, final IIDSubmitResult result) {
        if (!SdkInitializer.submitInProgress) {
            SdkInitializer.submitInProgress = true;

            // Fails with code 0 when the SDK is not set up.
            if (SdkManager.getInstance() == null) {
                result.onError(new ErrorResponse(
                        0,
                        context.getString(R.string.oneidentity__error_not_initialized),
                        ""));

                SdkInitializer.submitInProgress = false;
                return;
            }

            // When the mock handler returns true, none of the network path below runs.
            if (!MockHandler.applySubmitMock(context, result)) {
                LanguageManager.applyLocale(context);
                FlowLauncher.startMainEvent();

                if (SdkUtils.isNetworkAvailable(context)) {
                    runValidation(context, result);
                } else {
                    // Being offline is reported with HTTP 404 as its code.
                    reportError(new ErrorResponse(
                            HttpURLConnection.HTTP_NOT_FOUND,
                            context.getString(R.string.oneidentity__error_offline_connection),
                            ""), result);
                }
            }
        }
    }

    public static void runValidation(Context context, final IIDSubmitResult result) {
        // The single-argument builder sends no body, and the response is parsed without
        // decryption.
        RequestBuilder request = new RequestBuilder(SdkManager.getInstance().getSdkConfig().getFinalSubmitUrl());
        IIDLog.info("OneIdentity", "Transaction validation: Started");

        FlowLauncher.startAuthEvent();
        // This listener sees only the auth step. Its onSuccess marks token verification as
        // successful before the submit is sent, and its onError handles auth failures, which never
        // reach the execute callback below.
        request.setListener(new ErrorCallback() {
            @Override
            public void onError(int errorCode, String errorMessage, String extras, JSONObject data) {
                FlowLauncher.setAuthParams(extras, errorMessage);
                FlowLauncher.setAuthSubmitStatus(AnalyticsEvent.EventStatus.ERROR);
                SdkInitializer.submitInProgress = false;
                result.onError(new ErrorResponse(errorCode, errorMessage, extras));
            }

            @Override
            public void onSuccess(JSONObject data) {
                FlowLauncher.setAuthSubmitStatus(AnalyticsEvent.EventStatus.SUCCESS);
            }
        });

        // This callback gets the outcome of the submit itself.
        request.execute(context, new ErrorCallback() {
            @Override
            public void onError(int errorCode, String errorMessage, String extras, JSONObject data) {
                IIDLog.info("OneIdentity", "Transaction validation: Failed");
                reportError(new ErrorResponse(errorCode, errorMessage, extras), result);
            }

            @Override
            public void onSuccess(JSONObject data) {
                IIDLog.info("OneIdentity", "Transaction validation: Finished");

                // Stored statically so getLastRequestId can return its ID later.
                RequestManager.lastResponse = new Response(data);
                IIDLog.info("OneIdentity", "RequestID: " + RequestManager.lastResponse.getRequestID());

                FlowLauncher.setSubmitStatus(RequestManager.lastResponse.getRequestID(), AnalyticsEvent.EventStatus.SUCCESS);
                // SDK state is cleared before the flag is released and result is notified.
                SdkManager.clearInstance();
                SdkInitializer.submitInProgress = false;

                result.onSuccess(RequestManager.lastResponse);
            }
        });
    }

    private static void reportError(ErrorResponse error, IIDSubmitResult result) {
        // Shared by the offline branch and by submit failures, it records main-flow analytics with
        // no request ID before releasing the flag.
        FlowLauncher.setMainParams(error.getExtras(), error.getErrorMessage());
        FlowLauncher.setSubmitStatus(null, AnalyticsEvent.EventStatus.ERROR);
        SdkInitializer.submitInProgress = false;
        result.onError(error);
    }
}
