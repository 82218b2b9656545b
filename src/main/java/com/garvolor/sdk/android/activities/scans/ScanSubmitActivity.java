/*
 * Submits the captured document images for validation in up to two requests and reports the
 * outcome to analytics and to the calling activity. onPostCreate starts the front request. Its
 * success either starts the back request, when a back image exists, or finishes with success. Each
 * request gets two callbacks: a listener set with setListener, which records the capture status
 * and ends the screen on its error path, and the callback passed to execute, which finishes the
 * screen. The payload field is rebuilt for each side, so it holds the latest request body.
 */
package com.garvolor.sdk.android.activities.scans;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.garvolor.sdk.android.DocumentScanner;
import com.garvolor.sdk.android.R;
import com.garvolor.sdk.android.activities.manager.LanguageManager;
import com.garvolor.sdk.android.activities.manager.ScanManager.PageSide;
import com.garvolor.sdk.android.storage.SdkManager;
import com.garvolor.sdk.android.storage.SupportedDocumentRegistry;
import com.garvolor.sdk.android.interfaces.ErrorCallback;
import com.garvolor.sdk.android.models.Images;
import com.garvolor.sdk.android.models.analytics.AnalyticsEvent;
import com.garvolor.sdk.android.network.RequestBuilder;
import com.garvolor.sdk.android.utils.DataUtils;
import com.garvolor.sdk.android.utils.FlowLauncher;
import com.garvolor.sdk.android.utils.IIDLog;
import com.garvolor.sdk.android.utils.SdkUtils;
import com.garvolor.sdk.android.utils.UiStyler;

import org.json.JSONObject;

/**
 * Validates the captured images with two requests in sequence, then finishes with RESULT_OK or
 * with RESULT_ERROR. Back is blocked, so the screen only closes through these results.
 */
public class ScanSubmitActivity extends AppCompatActivity {
    private RequestBuilder frontValidator = null;
    private RequestBuilder backValidator = null;
    private JSONObject payload = null;
    private TextView statusView = null;

    @Override
    public void onBackPressed() {
        //Do not actually exit on back button click.
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LanguageManager.applyLocale(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.oneidentity__activity_scan_submit);
        statusView = findViewById(R.id.oneidentity__status);
        UiStyler.applySubmitTheme(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after onCreate has set the layout and theme, so the request starts with the screen
        // already built.
        runFrontValidation();
    }

    private void runFrontValidation() {
        payload = SupportedDocumentRegistry.buildScanRequest(PageSide.FRONT);
        frontValidator = new RequestBuilder(SdkManager.getInstance().getSdkConfig().getDocumentSubmitUrl(), payload, false);
        IIDLog.info("ScanKit", DocumentScanner.INTERNAL_TAG + "Document validation: Started");

        FlowLauncher.startAuthEvent();
        // On error this path passes isSocketError false. It records the server error through
        // setAuthParams and the capture status, then finishes without setting main params or
        // reporting the overall status.
        frontValidator.setListener(new ErrorCallback() {
            @Override
            public void onError(int code, String message, String errorJson, JSONObject response) {
                FlowLauncher.setAuthParams(errorJson, message);
                FlowLauncher.setAuthDocCaptureStatus(AnalyticsEvent.EventStatus.ERROR);
                finishWithFailure(message, errorJson, false);
            }

            @Override
            public void onSuccess(JSONObject response) {
                FlowLauncher.setAuthDocCaptureStatus(AnalyticsEvent.EventStatus.SUCCESS);
            }
        });

        // On this error path isSocketError is true, so finishWithFailure also sets main params and
        // reports ERROR. The "frontAttempts" value from the response updates the scan attempt
        // count on both error and success.
        frontValidator.execute(this, new ErrorCallback() {
            @Override
            public void onError(int code, String message, String errorJson, JSONObject response) {
                SdkUtils.updateAttemptCount(SdkUtils.VerificationType.SCAN, DataUtils.getIntSafe(response, "frontAttempts"));
                finishWithFailure(message, errorJson, true);
            }

            @Override
            public void onSuccess(JSONObject response) {
                SdkUtils.updateAttemptCount(SdkUtils.VerificationType.SCAN, DataUtils.getIntSafe(response, "frontAttempts"));
                // The back state image is set only by the second shot of a two-sided capture, so
                // single-shot flows finish after this request.
                if (SdkManager.getInstance().getDocumentRegistry().getSelectedDocument().getBackState().getImage() != null) {
                    runBackValidation();
                } else {
                    finishWithSuccess();
                }
            }
        });
    }

    private void runBackValidation() {
        payload = SupportedDocumentRegistry.buildScanRequest(PageSide.BACK);
        backValidator = new RequestBuilder(SdkManager.getInstance().getSdkConfig().getDocumentSubmitUrl(), payload, false);

        FlowLauncher.startAuthEvent();
        backValidator.setListener(new ErrorCallback() {
            @Override
            public void onError(int code, String message, String errorJson, JSONObject response) {
                FlowLauncher.setAuthParams(errorJson, message);
                FlowLauncher.setAuthDocCaptureStatus(AnalyticsEvent.EventStatus.ERROR);
                finishWithFailure(message, errorJson, false);
            }

            @Override
            public void onSuccess(JSONObject response) {
                FlowLauncher.setAuthDocCaptureStatus(AnalyticsEvent.EventStatus.SUCCESS);
            }
        });

        // Only the front request updates the attempt count. The back result just chooses between
        // finishWithSuccess and finishWithFailure.
        backValidator.execute(this, new ErrorCallback() {
            @Override
            public void onError(int code, String message, String errorJson, JSONObject response) {
                finishWithFailure(message, errorJson, true);
            }

            @Override
            public void onSuccess(JSONObject response) {
                finishWithSuccess();
            }
        });
    }

    private void finishWithSuccess() {
        // Reached once, from whichever request ends the chain: the back request in two-sided
        // captures, otherwise the front.
        IIDLog.info("ScanKit", DocumentScanner.INTERNAL_TAG + "Document validation: Finished");
        FlowLauncher.reportStatus(AnalyticsEvent.EventStatus.SUCCESS);
        Intent intent = new Intent();
        // A new Images object is attached under the "images" extra, and ScanningResultActivity
        // forwards it unchanged to its own caller.
        intent.putExtra("images", new Images());
        setResult(AppCompatActivity.RESULT_OK, intent);
        finish();
    }

    /**
     * Callers pass the server message as code and the error JSON as message, so "reason" carries
     * the message text. RESULT_ERROR reaches ScanningResultActivity, which forwards it unchanged.
     */
    private void finishWithFailure(String code, String message, boolean isSocketError) {
        IIDLog.info("ScanKit", DocumentScanner.INTERNAL_TAG + "Document validation: Failed");
        Intent intent = new Intent();
        intent.putExtra("reason", code);
        setResult(DocumentScanner.RESULT_ERROR, intent);

        // Only errors from the execute callbacks set this flag, so only they overwrite the main
        // analytics parameters and report the overall ERROR status. The result code and reason are
        // set either way.
        if (isSocketError) {
            FlowLauncher.setMainParams(message, code);
            FlowLauncher.reportStatus(AnalyticsEvent.EventStatus.ERROR);
        }
        finish();
    }
}
