/*
 * Runs a two-sided SmartID card scan on a RecognizerView camera view and ends with one ScanData
 * result. On the front side it first waits for a face detection, then keeps the dewarped image
 * named "SMARTID_IMAGE_A". It then reconfigures the recognizers for the back side, where a barcode
 * must pass digit and size checks before the dewarped "SMARTID_IMAGE_B" is kept and the activity
 * finishes. The recognizer callbacks share the side and found/captured flags declared below, and
 * onAutofocusFailed clears those flags. onSizeChanged turns a template frame into a normalized
 * scanning region, and the lifecycle methods forward to the RecognizerView and stop the current
 * scan session.
 */
package com.garvolor.sdk.android.activities;

import android.Manifest;
import android.app.Activity;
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
import android.widget.Toast;

import com.microblink.geometry.Rectangle;
import com.microblink.hardware.orientation.Orientation;
import com.microblink.image.Image;
import com.microblink.image.ImageType;
import com.microblink.metadata.ImageMetadata;
import com.microblink.metadata.Metadata;
import com.microblink.metadata.MetadataListener;
import com.microblink.metadata.RecognitionResultMetadata;
import com.microblink.recognizers.BaseRecognitionResult;
import com.microblink.recognizers.RecognitionResults;
import com.microblink.recognizers.blinkbarcode.barcode.BarcodeScanResult;
import com.microblink.recognizers.blinkid.documentface.DocumentFaceRecognitionResult;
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
import com.garvolor.sdk.android.utils.IIDLog;
import com.garvolor.sdk.android.utils.OverlayHelper;
import com.garvolor.sdk.android.utils.ScanHelper;
import com.garvolor.sdk.android.utils.ScanSession;
import com.garvolor.sdk.android.utils.Validations;

public class ScanSmartIDActivity extends Activity implements ScanResultListener, MetadataListener, OnSizeChangedListener, CameraEventsListener {

    /**
     * Starts on Front. It selects which recognizer settings, image names and overlays apply, and
     * it is switched only by switchToFrontSide and switchToBackSide.
     */
    private ScanSide currentSide = ScanSide.Front;
    private RecognizerView recognizerView;
    /**
     * Set only at the end of onCreate, so onDestroy touches the recognizer view and scan session
     * only when onCreate ran to completion.
     */
    private boolean created = false;
    /**
     * faceFound gates the front image capture, barcodeFound gates the back image capture, and
     * documentCaptured triggers the move to the next side; onAutofocusFailed clears all three.
     */
    private boolean barcodeFound = false, faceFound = false, documentCaptured = false;
    private Button backButton = null;
    private Button torchButton = null;
    private TextView qualityText = null;
    private LinearLayout qualityLayout = null;
    /**
     * Holds the template position and size as fractions of the display (0 to 1), written by
     * computeScanningRegion and used by onSizeChanged to place frameTemplate in pixels.
     */
    private Rectangle scanningRegion = null;
    private FrameLayout frameTemplate = null;
    private FrameLayout documentContainer = null;
    /**
     * Makes sure the scanning region is pushed to recognizerView once, and only after
     * documentContainer has been measured.
     */
    private boolean regionPending = true;
    private FrameLayout frontOverlayFrame = null;
    private FrameLayout backOverlayFrame = null;
    private ImageView fullDocumentView = null;
    private ImageView faceView = null;
    private ImageView barcodeView = null;
    private View viewfinderView = null;
    private ScanSession scanHelper = null;
    private CameraPermissionManager permissionManager;
    /**
     * Stays true until camera permission is seen in onResume or granted in
     * onRequestPermissionsResult; onBackPressed acts only while it is true.
     */
    private boolean permissionMissing = true;
    private View permissionOverlay;

    com.garvolor.sdk.android.utils.ProgressTracker progressHelper = new com.garvolor.sdk.android.utils.ProgressTracker();
    /**
     * Set by completeScan so that later metadata callbacks cannot finish the activity a second
     * time.
     */
    private boolean scanComplete = false;
    /**
     * Collects the front image, the back image and the barcode document number across both sides,
     * and is handed over in completeScan.
     */
    private ScanData scanData = new ScanData();

    /**
     * Centers the template on the display and returns its bounds as display fractions. For
     * example, a 1920x1080 display and an 800x500 template give x=(960-400)/1920≈0.292,
     * y=(540-250)/1080≈0.269, width≈0.417 and height≈0.463.
     */
    private Rectangle computeScanningRegion(FrameLayout frameTemplate) {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);


        int templateWidth = frameTemplate.getLayoutParams().width;
        int templateHeight = frameTemplate.getLayoutParams().height;
        // These are integer divisions done before the float conversion, so an odd pixel count
        // loses its half pixel, and so does the template half-size below.
        float templateCenterWidth = metrics.widthPixels / 2;
        float templateCenterHeight = metrics.heightPixels / 2;
        float xStartingPosition = (float)(templateCenterWidth - (templateWidth / 2)) / metrics.widthPixels;
        float yStartingPosition = (float)(templateCenterHeight - (templateHeight /2)) / metrics.heightPixels;
        float scanningAreaWidth = (float)templateWidth / metrics.widthPixels;
        float scanningAreaHeight = (float)templateHeight / metrics.heightPixels;

        // The field keeps one copy for onSizeChanged, and the caller receives a separate Rectangle
        // with the same values.
        scanningRegion = new Rectangle(xStartingPosition, yStartingPosition, scanningAreaWidth, scanningAreaHeight);
        return new Rectangle(xStartingPosition, yStartingPosition, scanningAreaWidth, scanningAreaHeight);
    }

    /**
     * Runs once the camera preview has started, which is when ScanHelper is given the torch button
     * that setupViewfinder hid.
     */
    private void configureCameraControls() {
        ScanHelper.setupTorch(this, recognizerView, torchButton);
    }

    private enum ScanSide {
        Front,
        Back
    }

    /**
     * Metadata and autofocus callbacks call this, so the text update is posted to the UI thread.
     * intValue truncates, so a quality of 87.9 is shown as 87.
     */
    private void showQuality(final Double quality) {
        ScanSmartIDActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ScanSmartIDActivity.this.qualityText.setText(String.valueOf(quality.intValue()));
            }
        });
    }

    /**
     * Stops the session and resets progress before finishing with scanData; scanComplete is then
     * checked in onMetadataAvailable to block any repeat.
     */
    private void completeScan() {
        scanHelper.stop();
        progressHelper.reset();
        ScanHelper.finishWithResult(this, scanData);
        scanComplete = true;
    }


    /**
     * setupViewfinder
     * <p>
     * Inflate the SmartID viewfinder, wire up the back button, hide the torch button
     * and look up the overlay components.
     * </p>
     */
    private void setupViewfinder() {
        // Inflated without a parent; onCreate attaches it to the recognizer view through
        // addChildView after this method returns.
        viewfinderView = this.getLayoutInflater().inflate(R.layout.oneidentity__smartid_viewfinder, null);

        this.backButton = viewfinderView.findViewById(R.id.oneidentity__sidBackButton);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scanning is paused and the session stopped before cancelScan, so no more
                // recognizer callbacks update state while the activity is cancelling.
                ScanSmartIDActivity.this.recognizerView.pauseScanning();
                ScanSmartIDActivity.this.scanHelper.stop();
                ScanHelper.cancelScan(ScanSmartIDActivity.this);
            }
        });
        this.torchButton = viewfinderView.findViewById(R.id.oneidentity__sidTorchButton);
        this.torchButton.setVisibility(View.GONE);

        final TextView footer = viewfinderView.findViewById(R.id.oneidentity__sidFooter);
        final TextView instructionText = viewfinderView.findViewById(R.id.oneidentity__sidStatusTextView);

        this.fullDocumentView = viewfinderView.findViewById(R.id.oneidentity__sidFullDocument);
        this.faceView = viewfinderView.findViewById(R.id.oneidentity__sidFace);
        this.barcodeView = viewfinderView.findViewById(R.id.oneidentity__sidBarcode);
        this.qualityLayout = viewfinderView.findViewById(R.id.oneidentity__sidLLQuality);
        this.qualityText = viewfinderView.findViewById(R.id.oneidentity__sidTextQuality);

        // The barcode indicator applies only to the back side and is made visible by
        // switchToBackSide.
        this.barcodeView.setVisibility(View.INVISIBLE);

        this.frontOverlayFrame = viewfinderView.findViewById(R.id.oneidentity__sidFrontOverlayFrame);
        LinearLayout frontOverlayMessage = viewfinderView.findViewById(R.id.oneidentity__sidLLFrontOverlayMessage);
        ImageView frontOverlayImage = viewfinderView.findViewById(R.id.oneidentity__sidFrontOverlayImage);

        this.backOverlayFrame = viewfinderView.findViewById(R.id.oneidentity__sidBackOverlayFrame);
        LinearLayout backOverlayMessage = viewfinderView.findViewById(R.id.oneidentity__sidLLBackOverlayMessage);
        ImageView backOverlayImage = viewfinderView.findViewById(R.id.oneidentity__sidBackOverlayImage);
        // The back overlay stays transparent until switchToBackSide sets its alpha to 1.
        backOverlayFrame.setAlpha(0);

        this.documentContainer = viewfinderView.findViewById(R.id.oneidentity__sidDocumentContainer);
        // Hidden at first; ScanHelper.animateOverlay receives this container along with the side's
        // overlay frame.
        this.documentContainer.setVisibility(View.INVISIBLE);

        // In release builds the quality readout is hidden, but showQuality still writes to it.
        if (AppBuildConfig.buildType == AppBuildConfig.BuildType.RELEASE) {
            qualityLayout.setVisibility(View.INVISIBLE);
        }

        // Front overlay customization is applied only when a document capture config has been set
        // on DocumentScanner.
        if (DocumentScanner.getInstance().getDocumentCaptureConfig() != null) {
            OverlayHelper.applyCaptureConfig(this, viewfinderView, OverlayHelper.OverlaySide.Front);
        }
    }

    /**
     * switchToBackSide
     * <p>
     * Switches the state of the activity to Back Side
     * </p>
     */
    private void switchToBackSide() {
        // The side is set before the recognizers are reconfigured, so metadata that arrives next
        // already takes the Back branch. This method is called from onMetadataAvailable, so the
        // view changes are posted to the UI thread.
        currentSide = ScanSide.Back;

        recognizerView.reconfigureRecognizers(ScanHelper.createRecognitionSettings(ScanHelper.ScanType.SMARTID_BACK));
        progressHelper.reset();

        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ScanSmartIDActivity.this.faceView.setVisibility(View.INVISIBLE);
                ScanSmartIDActivity.this.barcodeView.setVisibility(View.VISIBLE);
                ScanSmartIDActivity.this.documentContainer.setVisibility(View.INVISIBLE);

                OverlayHelper.applyCaptureConfig(ScanSmartIDActivity.this, viewfinderView, OverlayHelper.OverlaySide.Back);
                ScanSmartIDActivity.this.backOverlayFrame.setAlpha(1f);
            }
        });
    }

    /**
     * switchToFrontSide
     * <p>
     * Switches the state of the activity to the Front Side
     * </p>
     */
    private void switchToFrontSide() {
        // Uses setRecognitionSettings, not reconfigureRecognizers, because onCreate calls it
        // before recognizerView.create().
        currentSide = ScanSide.Front;
        recognizerView.setRecognitionSettings(ScanHelper.createRecognitionSettings(ScanHelper.ScanType.SMARTID_FRONT));
    }

    @Override
    public void onAutofocusFailed() {
        // Resets the quality readout to 0 and clears all three indicators. Because the flags are
        // cleared too, on the back side the barcode must be read again before the back image is
        // accepted.
        showQuality(Double.valueOf(0));
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OverlayHelper.setRecognized(ScanSmartIDActivity.this, fullDocumentView, false);
                OverlayHelper.setRecognized(ScanSmartIDActivity.this, faceView, false);
                OverlayHelper.setRecognized(ScanSmartIDActivity.this, barcodeView, false);
                // The flags are cleared inside the posted Runnable, so they change only when the
                // UI thread runs it, not at the moment of the callback.
                faceFound = barcodeFound = documentCaptured = false;
            }
        });
    }

    @Override
    public void onBackPressed() {
        // While permission is missing, the back key leads to ScanHelper's exit confirmation;
        // otherwise the press is not passed on to super.
        if (permissionMissing) {
           ScanHelper.confirmExit(this);
        }
    }

    @Override
    public void onAutofocusStopped(Rect[] rects) {
        // A stopped autofocus is treated like a failed one and goes through the same full reset.
        onAutofocusFailed();
    }

    @Override
    public void onAutofocusStarted(Rect[] rects) {

    }

    /**
     * Called when camera permission was not granted. Ask for permission.
     */
    @Override
    public void onCameraPermissionDenied() {
        // Request code 69 is the one onRequestPermissionsResult checks before it starts the scan
        // session.
        this.requestPermissions(new String[]{Manifest.permission.CAMERA}, 69);
    }

    @Override
    public void onCameraPreviewStarted() {
        // set UI controls
        configureCameraControls();
    }

    @Override
    public void onCameraPreviewStopped() {
    }

    /**
     * onCreate
     * <p>
     * Init the activity and configure the RecognizerView.
     * </p>
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ActivityGuard.prepare runs before super.onCreate.
        ActivityGuard.prepare(this);
        super.onCreate(savedInstanceState);

        // The no-title feature has to be requested before setContentView adds any content,
        // otherwise Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.oneidentity__activity_scan_smartid);

        recognizerView = findViewById(R.id.oneidentity__sidRecognizerView);

        // The front recognizer settings are applied before create() so the view starts with them.
        switchToFrontSide();

        ScanHelper.configureActivity(this);
        ScanHelper.configureRecognizerView(this, recognizerView);

        recognizerView.setScanResultListener(this);
        recognizerView.setCameraEventsListener(this);
        // The start orientation is landscape-right, and the listener below rejects every other
        // orientation.
        recognizerView.setInitialOrientation(Orientation.ORIENTATION_LANDSCAPE_RIGHT);
        recognizerView.setOrientationAllowedListener(new OrientationAllowedListener() {
            @Override
            public boolean isOrientationAllowed(Orientation orientation) {
                return orientation == Orientation.ORIENTATION_LANDSCAPE_RIGHT;
            }
        });
        recognizerView.setOnSizeChangedListener(this);
        recognizerView.setMetadataListener(this, ScanHelper.createMetadataSettings());
        recognizerView.setAspectMode(CameraAspectMode.ASPECT_FILL);
        // create() comes after all settings and listeners are set on the view.
        recognizerView.create();

        // Fills the view fields that the later callbacks and onSizeChanged read.
        setupViewfinder();

        permissionManager = new CameraPermissionManager(this);
        // find overlay with camera permission request button
        permissionOverlay = permissionManager.getAskPermissionOverlay();

        // The permission overlay is added to the root view only when camera permission is not yet
        // granted; onResume and onRequestPermissionsResult hide it later.
        if (permissionOverlay != null) {
            // show the overlay only if the user still has to grant camera permission
            if (!permissionManager.hasCameraPermission()) {
                permissionOverlay = ScanHelper.preparePermissionOverlay(this, permissionOverlay);
                ViewGroup rootView = findViewById(R.id.oneidentity__sidRootRecognizerView);
                rootView.addView(permissionOverlay);
            }
        }

        recognizerView.addChildView(viewfinderView, true);

        // Starts the first scan session and animates the front overlay; onRequestPermissionsResult
        // does the same again once permission is granted.
        scanHelper = ScanHelper.startScanSession(this);
        ScanHelper.animateOverlay(frontOverlayFrame, documentContainer);

        created = true;

    }

    /**
     * onDestroy
     * <p>
     * Destroys RecognizerView and calls onDestroy() on super.
     * </p>
     */
    @Override
    protected void onDestroy() {
        // Without the created guard, a failed onCreate would leave scanHelper null at the stop
        // call.
        super.onDestroy();

        if (created) {
            if (recognizerView != null) {
                recognizerView.destroy();
            }

            scanHelper.stop();
        }
    }

    /**
     * onError
     * <p>
     * Implementation of ScanResultListener
     * </p>
     */
    @Override
    public void onError(Throwable throwable) {
        // Both helpers are null-checked here before ScanHelper.handleError reports the throwable.
        if (scanHelper != null) {
            scanHelper.stop();
        }
        if (progressHelper != null) {
            progressHelper.reset();
        }
        ScanHelper.handleError(this, throwable);
    }

    /**
     * onMetadataAvailable
     * <p>
     * Implementation of MetadataListener, sets the flags for faceFound
     * and documentCaptured when suitable images are found.
     * </p>
     */
    @Override
    public void onMetadataAvailable(Metadata metadata) {
        // On the front side, a face recognition result alone marks the face as found, with no
        // image required.
        if (currentSide == ScanSide.Front && metadata instanceof RecognitionResultMetadata) {
            RecognitionResultMetadata recognitionResultMetadata = (RecognitionResultMetadata) metadata;
            BaseRecognitionResult result = recognitionResultMetadata.getScannedResult();
            if (result != null) {
                if (result instanceof DocumentFaceRecognitionResult) {

                    faceFound = true;
                    this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            OverlayHelper.setRecognized(ScanSmartIDActivity.this, faceView, true);
                        }
                    });
                }
            }
        }
        if (metadata instanceof ImageMetadata) {
            ImageMetadata imageMetadata = (ImageMetadata) metadata;
            Image image = imageMetadata.getImage();

            // Every image updates the quality readout, whatever its name or the current side.
            showQuality(Double.valueOf(image.getImageQuality()));

            switch (currentSide) {
                case Front:
                    // A face image named "DocumentFace.Face" is a second way to set faceFound.
                    if (image.getImageName().equals("DocumentFace.Face")) {
                        IIDLog.info("IdScanner", DocumentScanner.INTERNAL_TAG + "Face image recognized.");
                        faceFound = true;
                        this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                OverlayHelper.setRecognized(ScanSmartIDActivity.this, faceView, true);
                            }
                        });
                    }

                    // The front image is kept only after a face was found and only for the
                    // dewarped "SMARTID_IMAGE_A". Quality is stored as a truncated integer string,
                    // so 92.6 is stored as "92".
                    if (faceFound && (image.getImageType().equals(ImageType.DEWARPED)) && image.getImageName().equals("SMARTID_IMAGE_A")) {
                        ScanSmartIDActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                OverlayHelper.setRecognized(ScanSmartIDActivity.this, fullDocumentView, true);
                            }
                        });

                        scanData.getFrontImage().setBitmap(image.convertToBitmap());
                        scanData.getFrontImage().setQuality(String.valueOf(Double.valueOf(image.getImageQuality()).intValue()));
                        IIDLog.info("IdScanner", DocumentScanner.INTERNAL_TAG + "Front document recognized with quality: " + scanData.getFrontImage().getQuality());
                        documentCaptured = true;
                    }
                    break;
                case Back:
                    // The back image needs barcodeFound, which only onScanningDone sets after a
                    // barcode passes validation.
                    if (barcodeFound && (image.getImageType().equals(ImageType.DEWARPED)) && image.getImageName().equals("SMARTID_IMAGE_B")) {
                        ScanSmartIDActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                OverlayHelper.setRecognized(ScanSmartIDActivity.this, fullDocumentView, true);
                            }
                        });

                        scanData.getBackImage().setBitmap(image.convertToBitmap());
                        scanData.getBackImage().setQuality(String.valueOf(Double.valueOf(image.getImageQuality()).intValue()));

                        IIDLog.info("IdScanner", DocumentScanner.INTERNAL_TAG + "Back document scanned with quality: " + scanData.getBackImage().getQuality());
                        documentCaptured = true;
                    }
                    break;
                default:
                    IIDLog.warn("IdScanner", DocumentScanner.INTERNAL_TAG + "Focus undefined");
                    break;
            }
        }

        // Side transition: a capture on the front moves to the back side, and a capture on the
        // back finishes the scan. scanComplete stops a late callback from finishing twice.
        if (documentCaptured && !scanComplete) {
            switch (currentSide) {
                case Front:
                    ScanSmartIDActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(ScanSmartIDActivity.this, "Front SmartID scanned, turn the document please", Toast.LENGTH_LONG).show();
                            try {
                                Thread.sleep(2000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    // The front session is stopped and a fresh one started for the back side
                    // before the recognizers switch.
                    scanHelper.stop();

                    scanHelper = ScanHelper.startScanSession(ScanSmartIDActivity.this);
                    switchToBackSide();
                    // Cleared after the switch so the front capture cannot at once count as the
                    // back capture.
                    documentCaptured = false;

                    this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ScanHelper.animateOverlay(backOverlayFrame, documentContainer);
                        }
                    });
                    break;
                case Back:
                    // Debug builds show the combined image quality before the activity finishes.
                    if (AppBuildConfig.buildType == AppBuildConfig.BuildType.DEBUG) {
                        final String quality = scanData.getImageQualityString();
                        ScanSmartIDActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(ScanSmartIDActivity.this, "Image quality: " + quality, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                    completeScan();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onPause() {
        // Pauses the camera view and stops the scan session; onResume resumes the view but does
        // not start a new session.
        super.onPause();
        if (recognizerView != null) {
            // Call onPause on RecognizerView, if it is initialized
            recognizerView.pause();
        }

        scanHelper.stop();
    }

    /**
     * This method will be called when the user allows/denies camera permission
     *
     * @param requestCode  request code
     * @param permissions  permissions that were given/revoked
     * @param grantResults result per each permission
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The permission manager is updated first. The scan starts only for request 69 with a
        // non-empty result whose first entry is granted, and an empty result array is ignored.
        permissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 69 && grantResults.length > 0) {
            // check did we get camera permission
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                permissionMissing = false;
                scanHelper = ScanHelper.startScanSession(ScanSmartIDActivity.this);
                ScanHelper.animateOverlay(frontOverlayFrame, documentContainer);
                // camera permission granted, remove overlay that says we don't have camera permission
                permissionOverlay.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    protected void onResume() {
        // The recognizer view is resumed, and if permission is already present the flag is cleared
        // and any overlay is hidden.
        super.onResume();
        if (recognizerView != null) {
            // Call onResume on RecognizerView, if it is initialized
            recognizerView.resume();
        }

        if (permissionManager.hasCameraPermission()) {
            permissionMissing = false;
            // camera permission already granted, remove overlay that says we don't have camera permission
            if (permissionOverlay != null) {
                permissionOverlay.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onScanningDone(RecognitionResults recognitionResults) {
        // this method is from ScanResultListener and is called when scanning completes

        // first we have to take result out from results object
        BaseRecognitionResult[] results = recognitionResults.getRecognitionResults();

        // on the back side we are only interested in a barcode
        // that holds a valid document number
        for (BaseRecognitionResult res : results) {

            // Only Back-side results are handled here; front-side detection comes through
            // onMetadataAvailable.
            switch (currentSide) {
                case Back:
                    if (res instanceof BarcodeScanResult) {
                        // Only the first barcode that passes both Validations checks sets
                        // barcodeFound and the document number, and later barcodes are ignored
                        // until onAutofocusFailed clears the flag.
                        if (!barcodeFound) {

                            BarcodeScanResult bcRes = (BarcodeScanResult) res;
                            String result = bcRes.getStringData();
                            if (Validations.verifyIsDigits(result) && Validations.verifyRSASize(result)) {
                                barcodeFound = true;

                                OverlayHelper.setRecognized(ScanSmartIDActivity.this, barcodeView, true);

                                scanData.setDocumentNumber(bcRes.getStringData());
                                IIDLog.info("IdScanner", DocumentScanner.INTERNAL_TAG + "Barcode recognized: " + bcRes.getStringData());
                            }

                        }
                    }

                    break;
                default:
                    break;
            }
        }
    }

    /**
     * onSizeChanged
     * <p>
     * Instantiates the view Scanning Region
     * </p>
     */
    @Override
    public void onSizeChanged(int w, int h) {
        // The default card size is enlarged by the expansion percentage. For example, a width of
        // 400 with an expansion of 10 gives 400 + (int)(400 × 0.1) = 440.
        int scaledSIDWidth = (int) this.getResources().getDimension(R.dimen.oneidentity__default_smartid_width);
        int scaledSIDHeight = (int) this.getResources().getDimension(R.dimen.oneidentity__default_smartid_height);

        this.frameTemplate = this.findViewById(R.id.oneidentity__sidFrameTemplate);
        if (DocumentScanner.getShowScanningArea()) {
            frameTemplate.setBackgroundResource(R.drawable.oneidentity__layout_border_blue);
        }

        frameTemplate.getLayoutParams().width = scaledSIDWidth + ((int) (scaledSIDWidth * (DocumentScanner.getExpScanningArea() / 100f)));
        frameTemplate.getLayoutParams().height = scaledSIDHeight + ((int) (scaledSIDHeight * (DocumentScanner.getExpScanningArea() / 100f)));

        // The region is computed and sent to the recognizer only once, and only after
        // documentContainer has a nonzero measured width; until then scanningRegion stays null and
        // the block below is skipped.
        if (regionPending && documentContainer.getMeasuredWidth() != 0) {
            recognizerView.setScanningRegion(this.computeScanningRegion(frameTemplate), true);
            regionPending = false;
        }
        // Places the frame in pixels from the stored fractions. With w=1920 and x≈0.292,
        // width≈0.417, the frame is about 800 pixels wide and starts about 560 pixels from the
        // left.
        if (frameTemplate != null && scanningRegion != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (scanningRegion.getWidth() * w), (int) (scanningRegion.getHeight() * h));
            params.setMargins(
                    (int) (w * scanningRegion.getX()),
                    (int) (h * scanningRegion.getY()),
                    0,
                    0);
            this.frameTemplate.setLayoutParams(params);
        }
    }

    @Override
    protected void onStart() {
        // Starts the camera view if onCreate has assigned it.
        super.onStart();
        if (recognizerView != null) {
            recognizerView.start();
        }
    }

    @Override
    protected void onStop() {
        // Stops the camera view and the scan session.
        super.onStop();
        if (recognizerView != null) {
            recognizerView.stop();
        }
        scanHelper.stop();
    }
}
