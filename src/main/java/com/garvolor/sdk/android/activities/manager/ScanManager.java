/*
 * Coordinates a document scan: createIntent records whether to show the walkthrough and selects
 * the document in the shared registry. onCreate refuses to start while another scan is running,
 * then runs precondition checks; a failing check sets RESULT_ERROR with a "reason" extra and
 * finishes. Capture then starts either after the walkthrough or directly. The front page layout
 * picks the capture mode and a horizontal or vertical frame size, which are stored in static
 * fields before ManualCaptureActivity is launched. onActivityResult chains an OK capture to
 * ScanningResultActivity (request 4000), restarts capture on result code 3001, and passes any
 * other result back to the caller.
 */
package com.garvolor.sdk.android.activities.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.garvolor.sdk.android.DocumentScanner;
import com.garvolor.sdk.android.R;
import com.garvolor.sdk.android.activities.result.ScanningResultActivity;
import com.garvolor.sdk.android.activities.scans.ManualCaptureActivity;
import com.garvolor.sdk.android.storage.SdkManager;
import com.garvolor.sdk.android.models.IIDSupportedDocument;
import com.garvolor.sdk.android.models.PageLayout;
import com.garvolor.sdk.android.models.ScanState;
import com.garvolor.sdk.android.models.analytics.AnalyticsEvent;
import com.garvolor.sdk.android.utils.FlowLauncher;
import com.garvolor.sdk.android.utils.IIDLog;
import com.garvolor.sdk.android.utils.MockHandler;
import com.garvolor.sdk.android.utils.SdkUtils;

public class ScanManager extends AppCompatActivity {
    // true to show the walkthrough before the capture, otherwise the capture starts directly
    public static boolean useSdkScanner = true;
    /**
     * Static capture settings, set by the capture-intent builders just before each launch.
     */
    public static CaptureMode captureMode;
    public static boolean captureBack;

    public enum PageSide {
        FRONT,
        BACK,
    }
    public enum CaptureMode {
        ONLY_FRONT,
        ONLY_BACK,
        FRONT_AND_BACK,
    }

    /**
     * Sets static state shared by every instance, so it must run before the activity is started.
     */
    public static Intent createIntent(Context context, boolean useSdk, IIDSupportedDocument document) {
        useSdkScanner = useSdk;
        Intent intent = new Intent(context, ScanManager.class);

        // checkDocumentSupported later fails if this leaves no selected document.
        SdkManager.getInstance().getDocumentRegistry().selectDocument(document);

        // MockHandler gets the intent before it is returned to the caller.
        MockHandler.handleDocScanIntent(context, intent);
        return intent;
    }

    private Intent horizontalCaptureIntent(CaptureMode captureMode, boolean captureBack) {
        ScanManager.captureMode = captureMode;
        ScanManager.captureBack = captureBack;
        // getDimension returns pixels as a float, and the value is truncated to int.
        ManualCaptureActivity.documentWidth = (int) getResources()
                .getDimension(R.dimen.oneidentity__default_horizontal_document_width);
        ManualCaptureActivity.documentHeight = (int) getResources()
                .getDimension(R.dimen.oneidentity__default_horizontal_document_height);
        return new Intent(this, ManualCaptureActivity.class);
    }

    private Intent verticalCaptureIntent(CaptureMode captureMode, boolean captureBack) {
        ScanManager.captureMode = captureMode;
        ScanManager.captureBack = captureBack;
        ManualCaptureActivity.documentWidth = (int) getResources()
                .getDimension(R.dimen.oneidentity__default_vertical_document_width);
        ManualCaptureActivity.documentHeight = (int) getResources()
                .getDimension(R.dimen.oneidentity__default_vertical_document_height);
        return new Intent(this, ManualCaptureActivity.class);
    }

    /**
     * Check if the SDK is initialized.
     *
     * @return true if the SDK is initialized, false otherwise
     */
    private boolean checkInitialized() {
        // Must run before the other checks, since they all dereference getInstance().
        if (SdkManager.getInstance() == null) {
            String reason = getString(R.string.oneidentity__error_not_initialized);
            FlowLauncher.setMainParams(null, reason);
            FlowLauncher.logEventStatus(AnalyticsEvent.EventStatus.ERROR);
            IIDLog.error("AcmeSdk", DocumentScanner.INTERNAL_TAG + reason);

            Intent intent = new Intent();
            intent.putExtra("reason", reason);
            // RESULT_ERROR with a "reason" extra is the failure convention shared by all
            // precondition checks.
            setResult(DocumentScanner.RESULT_ERROR, intent);
            finish();
            return false;
        }
        return true;
    }

    /**
     * Starts the appropriate ManualCaptureActivity based on the page layout of the document.
     */
    private void startCapture() {
        ScanState state = SdkManager.getInstance().getDocumentRegistry().getSelectedDocument();
        // Only the front side's layout decides the capture mode.
        PageLayout layout = state.getScan().frontSide;
        Intent intent = null;

        CaptureMode captureMode = null;
        // SinglePageLandscape captures front and back in a horizontal frame; DoublePagePortrait
        // and DoublePageBottom capture the front only in a horizontal frame; DoublePageRight
        // captures the front only in a vertical frame. captureBack is false in every case.
        switch (layout.layout) {
            case SinglePageLandscape:
                captureMode = CaptureMode.FRONT_AND_BACK;
                intent = horizontalCaptureIntent(captureMode, false);
                break;
            case DoublePagePortrait:
            case DoublePageBottom:
                captureMode = CaptureMode.ONLY_FRONT;
                intent = horizontalCaptureIntent(captureMode, false);
                break;
            case DoublePageRight:
                captureMode = CaptureMode.ONLY_FRONT;
                intent = verticalCaptureIntent(captureMode, false);
                break;
        }

        // If intent is still null, it means we have a document type that is not supported
        if (intent != null) {
            IIDLog.info("AcmeSdk", DocumentScanner.INTERNAL_TAG + "Scanned document: " + state.getScan().documentName);
            // Request code 4001 marks the capture, as distinct from 4000 for the result screen.
            startActivityForResult(intent, 4001);
        } else {
            String reason = getString(R.string.oneidentity__error_document_supported);
            FlowLauncher.setMainParams(null, reason);
            FlowLauncher.logEventStatus(AnalyticsEvent.EventStatus.ERROR);
            IIDLog.error("AcmeSdk", DocumentScanner.INTERNAL_TAG + reason);

            Intent result = new Intent();
            result.putExtra("reason", reason);
            setResult(DocumentScanner.RESULT_ERROR, result);
            finish();
        }
    }

    /**
     * Check if the document capture attempt limit has been reached.
     */
    public boolean checkScanLimit() {
        String reason = getString(R.string.oneidentity__error_scanning_attempts_limit_reached);

        // The attempt count for SCAN is decided by SdkUtils; the activity is finished here when no
        // attempt is left.
        boolean withinLimit = SdkUtils.canAttempt(SdkUtils.VerificationType.SCAN);
        if (!withinLimit) {
            FlowLauncher.setMainParams(null, reason);
            FlowLauncher.logEventStatus(AnalyticsEvent.EventStatus.ERROR);
            IIDLog.error("AcmeSdk", DocumentScanner.INTERNAL_TAG + reason);

            Intent intent = new Intent();
            intent.putExtra("reason", reason);
            setResult(DocumentScanner.RESULT_ERROR, intent);
            finish();
        }

        return withinLimit;
    }

    /**
     * Check if document scanning is disabled.
     * If disabled, end the activity with a failure result.
     *
     * @return true if scanning is disabled, false otherwise
     */
    public boolean checkScanDisabled() {
        String reason = getString(R.string.oneidentity__error_document_scan_disabled);
        // A true return means the activity has already been finished with RESULT_ERROR, which is
        // why onCreate stops when this check returns true, unlike the checks that return false.
        if (SdkManager.getInstance().getDocumentRegistry().isLoaded()) {
            FlowLauncher.setMainParams(null, reason);
            FlowLauncher.logEventStatus(AnalyticsEvent.EventStatus.ERROR);
            IIDLog.error("AcmeSdk", DocumentScanner.INTERNAL_TAG + reason);

            Intent intent = new Intent();
            intent.putExtra("reason", reason);
            setResult(DocumentScanner.RESULT_ERROR, intent);
            finish();
        }

        return SdkManager.getInstance().getDocumentRegistry().isLoaded();
    }

    /**
     * Check if the document is supported by the SDK.
     *
     * @return true if the document is supported, false otherwise
     */
    public boolean checkDocumentSupported() {
        String reason = getString(R.string.oneidentity__error_document_supported);
        if (SdkManager.getInstance().getDocumentRegistry().getSelectedDocument() == null) {
            FlowLauncher.setMainParams(null, reason);
            FlowLauncher.logEventStatus(AnalyticsEvent.EventStatus.ERROR);
            IIDLog.error("AcmeSdk", DocumentScanner.INTERNAL_TAG + reason);

            Intent intent = new Intent();
            intent.putExtra("reason", reason);
            setResult(DocumentScanner.RESULT_ERROR, intent);
            finish();
            return false;
        }

        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Walkthrough results are matched by request code before any result code is examined.
        // Retry and continue both go straight to capture.
        if (requestCode == WalkthroughLauncher.REQUEST_WALKTHROUGH) {
            WalkthroughLauncher.handleActivityResult(this, requestCode, resultCode, intent, new WalkthroughLauncher.WalkthroughListener() {
                @Override
                public void onCancelled() {
                    Intent intent = new Intent();
                    intent.putExtra("reason", getString(R.string.oneidentity__failure_user_pressed_back));
                    // User cancellation returns RESULT_CANCELED with a reason, unlike the RESULT_ERROR
                    // used for failed checks.
                    setResult(DocumentScanner.RESULT_CANCELED, intent);
                    finish();
                }

                @Override
                public void onRetry() {
                    startCapture();
                }

                @Override
                public void onContinue() {
                    startCapture();
                }
            });
        } else if (resultCode == 3001) {
            // retry requested, redo the scanning
            FlowLauncher.startMainEvent();
            // Result code 3001 from a child means retry: the analytics main event restarts and
            // capture is launched again without rerunning the onCreate checks.
            startCapture();
        } else if (resultCode == RESULT_OK && requestCode != 4000) {
            startActivityForResult(new Intent(this, ScanningResultActivity.class), 4000);
        } else {
            // Cancel, error and final OK results are forwarded unchanged, together with their
            // extras.
            setResult(resultCode, intent);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LanguageManager.applyLocale(this);
        super.onCreate(savedInstanceState);

        // Finish if another ScanManager is already running
        if (SdkInitializer.scanInProgress) {
            // The duplicate instance finishes without setting a result.
            finish();
            return;
        } else {
            // Set here and cleared in onDestroy.
            SdkInitializer.scanInProgress = true;
        }

        FlowLauncher.startMainEvent();

        // The checks short-circuit at the first one that stops the flow, and each failing check
        // has already finished the activity. A true result from MockHandler also ends setup here.
        if (!checkInitialized() || checkScanDisabled() || MockHandler.handleDocScanActivity(this)
                || !checkDocumentSupported() || !checkScanLimit()) {
            return;
        }

        // The value set by createIntent decides whether the walkthrough runs before capture.
        if (useSdkScanner) {
            WalkthroughLauncher.startWalkthrough(this, WalkthroughLauncher.WalkthroughMode.SCAN);
        } else {
            // start the capture without the walkthrough
            startCapture();
        }
    }

    @Override
    protected void onDestroy() {
        // Cleared on every destroy so that a later scan can start.
        SdkInitializer.scanInProgress = false;
        super.onDestroy();
    }
}
