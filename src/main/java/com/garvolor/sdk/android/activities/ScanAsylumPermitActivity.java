/*
 * Runs a full-screen, portrait-only camera scan of an asylum permit and shows a viewfinder with
 * indicators for the full document, the barcode and the face. onCreate wires a RecognizerView to
 * this activity's listeners, inflates the viewfinder, adds a permission overlay when camera access
 * is missing, and starts a scan session. Metadata callbacks show image quality and collect the
 * dewarped front image and the face. Once both are flagged, the finished latch is set, the session
 * stops and scanData is handed to ScanHelper.finishWithResult. Autofocus failure or stop clears
 * the flags, and onSizeChanged fixes the scanning region once and sizes the template frame to
 * match it.
 */
package com.garvolor.sdk.android.activities;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.microblink.geometry.Rectangle;
import com.microblink.hardware.orientation.Orientation;
import com.microblink.image.Image;
import com.microblink.image.ImageType;
import com.microblink.metadata.ImageMetadata;
import com.microblink.metadata.Metadata;
import com.microblink.metadata.MetadataListener;
import com.microblink.recognizers.BaseRecognitionResult;
import com.microblink.recognizers.RecognitionResults;
import com.microblink.recognizers.blinkbarcode.barcode.BarcodeScanResult;
import com.microblink.util.CameraPermissionManager;
import com.microblink.view.CameraAspectMode;
import com.microblink.view.CameraEventsListener;
import com.microblink.view.OnSizeChangedListener;
import com.microblink.view.OrientationAllowedListener;
import com.microblink.view.recognition.RecognizerView;
import com.microblink.view.recognition.ScanResultListener;
import com.garvolor.sdk.android.DocumentScanner;
import com.garvolor.sdk.android.R;
import com.garvolor.sdk.android.config.AppBuildConfig;
import com.garvolor.sdk.android.activities.manager.ActivityGuard;
import com.garvolor.sdk.android.models.ScanData;
import com.garvolor.sdk.android.utils.Validations;
import com.garvolor.sdk.android.utils.OverlayHelper;
import com.garvolor.sdk.android.utils.ScanSession;
import com.garvolor.sdk.android.utils.IIDLog;
import com.garvolor.sdk.android.utils.ScanHelper;

public class ScanAsylumPermitActivity extends Activity implements ScanResultListener, MetadataListener, OnSizeChangedListener, CameraEventsListener {
    /**
     * Set true only as the last step of onCreate, so onDestroy skips teardown when creation did
     * not complete.
     */
    private boolean created = false;
    private boolean documentFound;

    private CameraPermissionManager cameraPermissionManager;

    // VIEWS
    RecognizerView recognizerView;
    View viewfinder = null;
    private View permissionOverlay;
    private Button backButton = null;
    private Button torchButton = null;
    private TextView qualityText = null;

    /**
     * Both this and frontRecognized must be true before the result is delivered; resetScanState
     * clears both.
     */
    private boolean faceRecognized = false;
    private boolean frontRecognized = false;

    private FrameLayout templateFrame = null;
    /**
     * Fractions of the display size (0 to 1) written by computeScanRegion; onSizeChanged
     * multiplies them back into pixels for the template frame.
     */
    private Rectangle scanningRegion = null;

    private FrameLayout documentContainer = null;
    private FrameLayout overlayFrame = null;

    private ImageView fullDocumentImage = null;
    private ImageView barcodeImage = null;
    private ImageView faceImage = null;

    private LinearLayout qualityLayout = null;

    //***DATA***
    private ScanData scanData = new ScanData();
    /**
     * Started in onCreate and again when the permission is granted, never in onResume; stopped on
     * pause, stop, destroy, error, the back button and completion.
     */
    private ScanSession session = null;
    /**
     * Starts true and is cleared once camera permission is seen in onResume or granted;
     * onBackPressed only acts while it is true.
     */
    private boolean awaitingPermission = true;

    private boolean scanningRegionSet = false;
    /**
     * Latch that stops further metadata handling and front-image storage, so onMetadataAvailable
     * calls finishWithResult at most once.
     */
    private boolean finished = false;

    /**
     * Centres the template frame on the display and expresses its position and size as display
     * fractions.
     */
    private Rectangle computeScanRegion(FrameLayout frameTemplate) {
        DisplayMetrics displayMetrics = new DisplayMetrics();

        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // The pixel arithmetic is integer division before the float cast. Example: a 1080 px wide
        // display with a 900 px frame gives (540 - 450) / 1080, about 0.083.
        float x = (float) (displayMetrics.widthPixels / 2 - (frameTemplate.getWidth() / 2)) / displayMetrics.widthPixels;
        float y = (float) (displayMetrics.heightPixels / 2 - (frameTemplate.getHeight() / 2)) / displayMetrics.heightPixels;
        float width = (float) frameTemplate.getWidth() / displayMetrics.widthPixels;
        float height = (float) frameTemplate.getHeight() / displayMetrics.heightPixels;

        // The field and the returned rectangle hold equal coordinates but are separate instances.
        scanningRegion = new Rectangle(x, y, width, height);

        return new Rectangle(x, y, width, height);
    }

    private void configureTorch() {
        ScanHelper.setupTorch(this, recognizerView, torchButton);
    }

    /**
     * The indicator update is posted through runOnUiThread because this is reached from the
     * metadata callback rather than from a view event.
     */
    private void storeFrontImage(Image fullDocImage) {
        if (finished) {
            return;
        }

        scanData.getFrontImage().setBitmap(fullDocImage.convertToBitmap());
        // Quality is truncated toward zero before being stored as text. For example, 87.9 is
        // stored as "87".
        scanData.getFrontImage().setQuality(String.valueOf(Double.valueOf(fullDocImage.getImageQuality()).intValue()));

        IIDLog.info("DocScanSdk", DocumentScanner.INTERNAL_TAG + "Document recognized with quality: " + scanData.getImageQualityString());
        frontRecognized = true;

        runOnUiThread(new Runnable() {
            public void run() {
                OverlayHelper.setRecognized(ScanAsylumPermitActivity.this, fullDocumentImage, true);
            }
        });
    }

    /**
     * Shows the truncated integer part, so resetScanState's 0.0 displays as "0".
     */
    private void showQuality(final Double quality) {
        runOnUiThread(new Runnable() {
            public void run() {
                qualityText.setText(String.valueOf(quality.intValue()));
            }
        });
    }

    /**
     * Reads every view field the rest of the activity uses, so onCreate must call it before adding
     * the viewfinder or starting the session.
     */
    private void inflateViewfinder() {
        viewfinder = getLayoutInflater().inflate(R.layout.oneidentity__asylum_permit_viewfinder, null);

        TextView footer = viewfinder.findViewById(R.id.oneidentity__apFooter);

        fullDocumentImage = viewfinder.findViewById(R.id.oneidentity__apFullDocument);
        barcodeImage = viewfinder.findViewById(R.id.oneidentity__apBarcode);
        faceImage = viewfinder.findViewById(R.id.oneidentity__apFace);

        overlayFrame = viewfinder.findViewById(R.id.oneidentity__apOverlayFrame);
        LinearLayout overlayMessage = viewfinder.findViewById(R.id.oneidentity__apLLOverlayMessage);
        ImageView overlayImage = viewfinder.findViewById(R.id.oneidentity__apOverlayImage);
        TextView overlayText = viewfinder.findViewById(R.id.oneidentity__apStatusTextView);

        qualityLayout = viewfinder.findViewById(R.id.oneidentity__apLLQuality);
        qualityText = viewfinder.findViewById(R.id.oneidentity__apTextQuality);

        documentContainer = viewfinder.findViewById(R.id.oneidentity__apDocumentContainer);
        // Starts invisible. onSizeChanged waits for this container to have a non-zero measured
        // width before computing the scanning region.
        documentContainer.setVisibility(View.INVISIBLE);

        backButton = viewfinder.findViewById(R.id.oneidentity__apBackButton);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pauses recognition and stops the session before cancelling, so no further
                // callbacks reach a cancelled scan.
                recognizerView.pauseScanning();
                session.stop();
                ScanHelper.cancelScan(ScanAsylumPermitActivity.this);
            }
        });

        torchButton = viewfinder.findViewById(R.id.oneidentity__apTorchButton);
        // Hidden here. configureTorch passes it to ScanHelper.setupTorch once the camera preview
        // has started.
        torchButton.setVisibility(View.GONE);

        // Only the quality row's visibility depends on the build type; showQuality keeps updating
        // its text either way.
        if (AppBuildConfig.buildType == AppBuildConfig.BuildType.RELEASE) {
            qualityLayout.setVisibility(View.INVISIBLE);
        }

        if (DocumentScanner.getInstance().getDocumentCaptureConfig() != null) {
            OverlayHelper.applyCaptureConfig(this, viewfinder, OverlayHelper.OverlaySide.Front);
        }
    }

    /**
     * The flags are cleared inside the posted runnable, so they change on the UI thread some time
     * after this returns. scanData keeps any front image already stored.
     */
    private void resetScanState() {
        showQuality(0.0);

        runOnUiThread(new Runnable() {
            public void run() {
                OverlayHelper.setRecognized(ScanAsylumPermitActivity.this, fullDocumentImage, false);
                OverlayHelper.setRecognized(ScanAsylumPermitActivity.this, barcodeImage, false);
                OverlayHelper.setRecognized(ScanAsylumPermitActivity.this, faceImage, false);

                documentFound = faceRecognized = frontRecognized = false;

                ScanHelper.resetState();
            }
        });
    }

    // -----------------------------------------------------------------
    // CameraEventsListener methods
    // -----------------------------------------------------------------

    @Override
    public void onAutofocusFailed() {
        // A failed or stopped autofocus discards progress, so the front and the face must both be
        // detected again.
        resetScanState();
    }

    @Override
    public void onAutofocusStarted(Rect[] rects) {
    }

    @Override
    public void onAutofocusStopped(Rect[] rects) {
        resetScanState();
    }

    @Override
    public void onCameraPreviewStarted() {
        // Torch setup waits for the preview because it needs a running camera.
        configureTorch();
    }

    @Override
    public void onCameraPreviewStopped() {
    }
    // -----------------------------------------------------------------
    // End CameraEventsListener methods
    // -----------------------------------------------------------------

    // -----------------------------------------------------------------
    // Activity Lifecycle Methods
    // -----------------------------------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, ahead of any view setup.
        ActivityGuard.prepare(this);

        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, which follows.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.oneidentity__activity_scan_asylum_permit);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        recognizerView = findViewById(R.id.oneidentity__apRecognizerView);
        recognizerView.setRecognitionSettings(ScanHelper.createRecognitionSettings(ScanHelper.ScanType.ASYLUM_PERMIT));

        ScanHelper.configureActivity(this);
        ScanHelper.configureRecognizerView(this, recognizerView);

        recognizerView.setScanResultListener(this);
        recognizerView.setCameraEventsListener(this);
        // Reports every orientation as not allowed, which keeps the view at the portrait
        // orientation set below and requested above.
        recognizerView.setOrientationAllowedListener(new OrientationAllowedListener() {
            @Override
            public boolean isOrientationAllowed(Orientation orientation) {
                return false;
            }
        });
        recognizerView.setOnSizeChangedListener(this);
        recognizerView.setMetadataListener(this, ScanHelper.createMetadataSettings());

        recognizerView.setInitialOrientation(Orientation.ORIENTATION_PORTRAIT);
        recognizerView.setAspectMode(CameraAspectMode.ASPECT_FILL);
        // Called only after the settings, listeners, orientation and aspect mode have been
        // applied.
        recognizerView.create();

        inflateViewfinder();

        cameraPermissionManager = new CameraPermissionManager(this);
        permissionOverlay = cameraPermissionManager.getAskPermissionOverlay();

        // The overlay is added only when the manager supplies one and the permission is still
        // missing.
        if (permissionOverlay != null && !cameraPermissionManager.hasCameraPermission()) {
            permissionOverlay = ScanHelper.preparePermissionOverlay(this, permissionOverlay);
            ViewGroup viewGroup = findViewById(R.id.oneidentity__apRootRecognizerView);
            viewGroup.addView(permissionOverlay);
        }

        recognizerView.addChildView(viewfinder, true);

        // Started even when the permission is still pending. A grant in onRequestPermissionsResult
        // starts a new session.
        session = ScanHelper.startScanSession(this);

        ScanHelper.animateOverlay(overlayFrame, documentContainer);
        created = true;
        ScanHelper.resetState();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (created) {
            if (recognizerView != null) recognizerView.destroy();

            // The session is stopped only when creation completed, because session is assigned in
            // onCreate.
            session.stop();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (recognizerView != null) recognizerView.pause();

        // Stopped on every pause, and onResume does not restart it.
        session.stop();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        cameraPermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only this request code with a granted first result counts. Any other outcome leaves the
        // overlay visible and awaitingPermission true.
        if (requestCode == 69 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            awaitingPermission = false;
            permissionOverlay.setVisibility(View.INVISIBLE);
            session = ScanHelper.startScanSession(this);
            ScanHelper.animateOverlay(overlayFrame, documentContainer);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (recognizerView != null) recognizerView.resume();

        // Hides the overlay when the permission is already held but does not start a session.
        if (cameraPermissionManager.hasCameraPermission()) {
            awaitingPermission = false;

            if (permissionOverlay != null) {
                permissionOverlay.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back is only handled while the camera permission has not been granted yet.
        if (awaitingPermission) {
            // super is not called, so once the permission is granted the system back key does
            // nothing. The back button is the way out during scanning.
            ScanHelper.confirmExit(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        if (recognizerView != null) recognizerView.start();
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (recognizerView != null) recognizerView.stop();

        session.stop();
    }
    // -----------------------------------------------------------------
    // End Activity Lifecycle Methods
    // -----------------------------------------------------------------

    @Override
    public void onError(Throwable throwable) {
        // Guarded because an error can arrive before onCreate assigns the session.
        if (session != null) {
            session.stop();
        }

        ScanHelper.handleError(this, throwable);
    }

    @Override
    public void onMetadataAvailable(Metadata metadata) {
        if (finished) {
            return;
        }

        // Every image updates the quality readout, whether or not it is one of the two images
        // tracked below.
        if (metadata instanceof ImageMetadata) {
            final Image image = ((ImageMetadata) metadata).getImage();

            showQuality(Double.valueOf(image.getImageQuality()));

            // The face is recognised by image name alone, without a type check.
            if (image.getImageName().equals("DocumentFace.Face")) {
                IIDLog.info("DocScanSdk", DocumentScanner.INTERNAL_TAG + "Face image recognized.");
                faceRecognized = true;

                runOnUiThread(new Runnable() {
                    public void run() {
                        OverlayHelper.setRecognized(ScanAsylumPermitActivity.this, faceImage, true);
                    }
                });

            } else if (image.getImageType() == ImageType.DEWARPED && "ASYLUM_PERMIT_IMAGE".equals(image.getImageName())) {
                // Only the dewarped image with this exact name becomes the front image.
                storeFrontImage(image);
            }
        }

        // Treat the face as found once the front is captured and the helper reports it is ready to submit.
        if (frontRecognized && ScanHelper.isDocumentComplete()) {
            faceRecognized = true;
        }

        // Example: front stored, then the face image arrives, so both flags are true; the latch is
        // set before finishing so a later callback cannot finish twice.
        if (faceRecognized && frontRecognized && !finished) {
            finished = true;

            session.stop();

            ScanHelper.finishWithResult(this, scanData);
        }
    }

    @Override
    public void onScanningDone(RecognitionResults results) {
        // Barcode results only switch the indicator and log. They are not stored in scanData and
        // do not affect completion.
        for (BaseRecognitionResult result : results.getRecognitionResults()) {
            if (result instanceof BarcodeScanResult) {
                String barcodeData = ((BarcodeScanResult) result).getStringData();

                // Non-digit data logs a warning. Digit data that fails the size check is ignored
                // without a log.
                if (Validations.verifyIsDigits(barcodeData)) {
                    if (Validations.verifyRSASize(barcodeData)) {
                        OverlayHelper.setRecognized(this, barcodeImage, true);
                        IIDLog.info("DocScanSdk", DocumentScanner.INTERNAL_TAG + "Barcode recognized.");
                    }
                } else {
                    IIDLog.warn("DocScanSdk", DocumentScanner.INTERNAL_TAG + "No data result from barcode recognition.");
                }
            }
        }
    }

    /**
     * Runs on each size change. The scanning region is set once, but the template frame is
     * re-sized every time from the stored fractions.
     */
    @Override
    public void onSizeChanged(int width, int height) {
        try {
            templateFrame = findViewById(R.id.oneidentity__apFrameTemplate);

            if (DocumentScanner.getShowScanningArea()) {
                templateFrame.setBackgroundResource(R.drawable.oneidentity__layout_border_blue);
            }

            // A zero measured width means layout has not happened yet, so the frame size would be
            // meaningless and the region is left for a later call.
            if (documentContainer != null && !scanningRegionSet && documentContainer.getMeasuredWidth() != 0) {
                Rectangle scanRegion = computeScanRegion(templateFrame);
                recognizerView.setScanningRegion(scanRegion, true);
                scanningRegionSet = true;
            }

            // Example: with a 1080 x 1920 view and a width fraction of 900/1080, the frame becomes
            // 900 px wide, with a left margin of 1080 times the x fraction.
            if (templateFrame != null && scanningRegion != null) {
                FrameLayout.LayoutParams lp =
                        new FrameLayout.LayoutParams(
                                (int) (width * scanningRegion.getWidth()),
                                (int) (height * scanningRegion.getHeight()));
                lp.setMargins((int) (width * scanningRegion.getX()), (int) (height * scanningRegion.getY()), 0, 0);

                templateFrame.setLayoutParams(lp);
            }
        } catch (Exception e) {
            // Any exception here stops the session first, then ScanHelper.handleError reports it,
            // matching onError.
            if (session != null) {
                session.stop();
            }

            ScanHelper.handleError(this, e);
        }
    }
}
