/*
 * Replaces the SDK's document scan, liveness and submit steps with canned results while mock
 * configs are set. Each handler returns whether mocking is on, so a caller that gets true skips
 * the real step. When mocking is on, the handler clears the step's in-progress flag on
 * SdkInitializer and delivers the configured success or error. Submit succeeds only if both
 * liveness and document scanning are configured to succeed.
 */
package com.garvolor.sdk.android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.garvolor.sdk.android.DocumentScanner;
import com.garvolor.sdk.android.R;
import com.garvolor.sdk.android.Security.ErrorResponse;
import com.garvolor.sdk.android.Security.Response;
import com.garvolor.sdk.android.activities.manager.SdkInitializer;
import com.garvolor.sdk.android.interfaces.IIDLivenessResult;
import com.garvolor.sdk.android.interfaces.IIDSubmitResult;
import com.garvolor.sdk.android.models.Images;
import com.garvolor.sdk.android.models.mock.IIDMockConfigs;
import com.garvolor.sdk.android.network.RequestManager;
import com.garvolor.sdk.android.storage.SdkManager;
import com.garvolor.sdk.android.storage.SessionState;

public class MockHandler {

    /**
     * Null means mocking is off. Setting any configs turns every handler below on.
     */
    private static IIDMockConfigs mockConfigs;

    public static void setMockConfigs(IIDMockConfigs IIDMockConfigs) {
        mockConfigs = IIDMockConfigs;
    }

    public static boolean isMockEnabled() {
        return (mockConfigs != null);
    }

    public static boolean handleDocScanActivity(Activity activity) {
        if (isMockEnabled()) {
            SdkInitializer.scanInProgress = false;
            Intent returnIntent = new Intent();
            String failureMsg = activity.getString(R.string.oneidentity__failure_document_scanning_mock_error);
            switch (mockConfigs.docScanning.result) {
                case success:
                    IIDLog.info("OneIdentity", "Document Scanning Mock Success");
                    returnIntent.putExtra("images", new Images());
                    // Success returns RESULT_OK with an empty Images. Error returns RESULT_ERROR
                    // with the message under "reason".
                    activity.setResult(Activity.RESULT_OK, returnIntent);
                    break;
                case error:
                    IIDLog.info("OneIdentity", "Document Scanning Mock Error");
                    returnIntent.putExtra("reason", failureMsg);
                    activity.setResult(DocumentScanner.RESULT_ERROR, returnIntent);
                    break;
            }

            // Finishes the activity in both cases, so the caller receives the result set above as
            // its activity result.
            activity.finish();
        }
        return isMockEnabled();
    }

    /**
     * Intent variant of the scan mock: instead of finishing an activity, it writes the outcome
     * into the given intent, with the result code under "result", for the caller to deliver.
     */
    public static boolean handleDocScanIntent(Context context, Intent intent) {
        if (isMockEnabled()) {
            SdkInitializer.scanInProgress = false;

            String failureMsg = context.getString(R.string.oneidentity__failure_document_scanning_mock_error);
            switch (mockConfigs.docScanning.result) {
                case success:
                    IIDLog.info("OneIdentity", "Document Scanning Mock Success");
                    intent.putExtra("images", new Images());
                    intent.putExtra("result", Activity.RESULT_OK);
                    break;
                case error:
                    IIDLog.info("OneIdentity", "Document Scanning Mock Error");
                    intent.putExtra("result", DocumentScanner.RESULT_ERROR);
                    intent.putExtra("reason", failureMsg);
                    break;
            }
        }
        return isMockEnabled();
    }

    public static boolean applyLivenessMock(Context context, IIDLivenessResult livenessCallback) {
        if (isMockEnabled()) {
            SdkInitializer.livenessInProgress = false;

            // The session comes from SdkManager, so that instance must exist with a session state
            // before a liveness mock runs.
            SessionState s = SdkManager.getInstance().getSessionState();

            switch (mockConfigs.liveness.result) {
                case success:
                    Response response = null;
                    // A VERIFY operation gets an empty Response. Any other operation type succeeds
                    // with null.
                    if (s.getOperationType() == SessionState.OperationType.VERIFY) {
                        response = Response.getEmptyResponse();
                    }
                    IIDLog.info("OneIdentity", "Liveness Mock Success");
                    livenessCallback.onSuccess(response);
                    break;
                case error:
                    IIDLog.info("OneIdentity", "Liveness Mock Error");
                    livenessCallback.onError(context.getString(R.string.oneidentity__failure_liveness_mock_error));
                    break;
            }
        }

        return isMockEnabled();
    }

    public static boolean applySubmitMock(Context context, IIDSubmitResult submitCallback) {
        if (isMockEnabled()) {
            SdkInitializer.submitInProgress = false;
            // Submit checks both configs again, so an error configured for either liveness or
            // document scanning makes the mocked submit fail.
            if (mockConfigs.liveness.result == IIDMockConfigs.IIDMockResult.success
                    && mockConfigs.docScanning.result == IIDMockConfigs.IIDMockResult.success) {
                IIDLog.info("OneIdentity", "Submit Mock Success");
                Response response = Response.getEmptyResponse();
                // Stored in RequestManager.lastResponse before the callback, so code that reads it
                // from onSuccess sees this response.
                RequestManager.lastResponse = response;
                submitCallback.onSuccess(response);
            } else {
                IIDLog.info("OneIdentity", "Submit Mock Error");
                // The error carries code 0 with the mock failure message.
                submitCallback.onError(new ErrorResponse(0, context.getString(R.string.oneidentity__failure_submit_data_mock_error), null));
            }
        }

        // Returns true even after an error, because the mock handled the step.
        return isMockEnabled();
    }
}
