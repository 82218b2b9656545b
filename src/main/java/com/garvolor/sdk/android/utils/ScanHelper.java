package com.garvolor.sdk.android.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.garvolor.sdk.android.DocumentScanner;
import com.garvolor.sdk.android.R;
import com.garvolor.sdk.android.customization.IIDDocumentCaptureConfig;
import com.garvolor.sdk.android.models.ScanData;
import com.garvolor.sdk.android.results.ScannedResults;
import com.microblink.metadata.MetadataSettings;
import com.microblink.recognizers.settings.RecognitionSettings;
import com.microblink.view.recognition.RecognizerView;

/** The steps that the other-version scan screens share: setting up, the scan's session and overlay, and its end. */
public class ScanHelper {
    public enum ScanType {
        PASSPORT,
        SMARTID_FRONT,
        SMARTID_BACK,
        GREENBOOK,
        REFUGEE_ID,
        ASYLUM_PERMIT
    }

    /** How long a recognized document waits for its face before it counts as complete without it. */
    static final long FACE_WAIT_MS = 3000;

    private static final ProgressTracker documentProgress = new ProgressTracker();

    /** The recognizers whose results the screen of that type reads. */
    public static RecognitionSettings createRecognitionSettings(ScanType type) {
        switch (type) {
            case PASSPORT:
                return new RecognitionSettings("MRTD", "DocumentFace");
            case SMARTID_FRONT:
            case REFUGEE_ID:
                return new RecognitionSettings("DocumentFace");
            case ASYLUM_PERMIT:
                return new RecognitionSettings("Barcode", "DocumentFace");
            default:
                return new RecognitionSettings("Barcode");
        }
    }

    public static MetadataSettings createMetadataSettings() {
        return new MetadataSettings();
    }

    /** A screen that asked for no orientation keeps the one it has, so that turning it does not restart the scan. */
    public static void configureActivity(Activity activity) {
        if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
    }

    /** The screen stays on while the camera view shows. */
    public static void configureRecognizerView(Activity activity, RecognizerView recognizerView) {
        recognizerView.setKeepScreenOn(true);
    }

    /** Once the preview runs: where the camera has a torch, the button shows and switches it. */
    public static void setupTorch(Activity activity, final RecognizerView recognizerView, Button torchButton) {
        if (!recognizerView.isCameraTorchSupported()) return;
        torchButton.setVisibility(View.VISIBLE);
        torchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View button) {
                button.setSelected(!button.isSelected());
                recognizerView.setTorchState(button.isSelected());
            }
        });
    }

    /** The permission overlay covers the screen. */
    public static View preparePermissionOverlay(Activity activity, View overlay) {
        overlay.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return overlay;
    }

    public static ScanSession startScanSession(Activity activity) {
        return new ScanSession(activity);
    }

    /** Shows the overlay's instructions for the config's popup time, then fades them into the document's frame. */
    public static void animateOverlay(FrameLayout overlay, final FrameLayout documentContainer) {
        boolean longer = DocumentScanner.getInstance().getDocumentCaptureConfig().getPopupTimeOut()
                == IIDDocumentCaptureConfig.PopupTimeOut.Long;
        overlay.setAlpha(1f);
        documentContainer.setVisibility(View.INVISIBLE);
        overlay.animate().alpha(0f).setStartDelay(longer ? 3500 : 2000).setDuration(300).withEndAction(new Runnable() {
            @Override
            public void run() {
                documentContainer.setVisibility(View.VISIBLE);
            }
        });
    }

    /** Forgets how long a recognized document has waited for its face. */
    public static void resetState() {
        documentProgress.reset();
    }

    /** Asked while a recognized document waits for its face: true once it has waited FACE_WAIT_MS. */
    public static boolean isDocumentComplete() {
        return documentProgress.heldFor(FACE_WAIT_MS);
    }

    /** The scan's data is kept in the scanned results and the screen ends with RESULT_OK. */
    public static void finishWithResult(Activity activity, ScanData scanData) {
        scanData.setScanned(true);
        ScannedResults.getInstance().setScanData(scanData);
        IIDLog.info("OneIdentity", DocumentScanner.INTERNAL_TAG + "Successfully finished scanning.");
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    /** The user leaves the scan. */
    public static void cancelScan(Activity activity) {
        finishWithReason(activity, Activity.RESULT_CANCELED, R.string.oneidentity__failure_user_pressed_back);
    }

    /** Asks before the user leaves the scan. */
    public static void confirmExit(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.oneidentity__scan_exit_question)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> cancelScan(activity))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /** The camera or the recognizer failed: the scan ends with RESULT_ERROR (2), as a bad scanning area does. */
    public static void handleError(Activity activity, Throwable error) {
        ErrorReporter.getInstance().report(String.valueOf(error.getMessage()), error);
        ErrorReporter.getInstance().setLevel(ErrorReporter.ErrorLevel.ERROR);
        ScannedResults.getInstance().clearDocumentScan();
        finishWithReason(activity, DocumentScanner.RESULT_ERROR, R.string.oneidentity__scanning_not_started);
    }

    static void finishWithReason(Activity activity, int resultCode, int reasonId) {
        String reason = activity.getString(reasonId);
        IIDLog.warn("OneIdentity", DocumentScanner.INTERNAL_TAG + reason);
        activity.setResult(resultCode, new Intent().putExtra(DocumentScanner.REASON, reason));
        activity.finish();
    }
}
