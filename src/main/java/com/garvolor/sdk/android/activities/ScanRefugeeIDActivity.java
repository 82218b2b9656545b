/*
 * Runs a full-screen, landscape-right camera screen that scans the front of a refugee ID with a
 * RecognizerView and hands back the captured front image once both the document and a face have
 * been seen. The lifecycle callbacks forward to the view: create in onCreate, then start, resume,
 * pause, stop and destroy. The scan session started in onCreate, or again after a permission
 * grant, is stopped from many paths. Metadata callbacks set the faceRecognized and
 * documentRecognized flags, update overlay icons on the UI thread, and finish the activity with
 * scanData once both hold. onSizeChanged sizes the scan frame and, once, turns it into a
 * normalized scanning region for the recognizer.
 */
package com.garvolor.sdk.android.activities;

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
import com.garvolor.sdk.android.utils.OverlayHelper;
import com.garvolor.sdk.android.utils.ScanHelper;
import com.garvolor.sdk.android.utils.ScanSession;
import com.garvolor.sdk.android.utils.IIDLog;

/**
 * The four listener interfaces let the RecognizerView deliver scan results, size changes, metadata
 * and camera events here; onCreate registers all of them.
 */
public class ScanRefugeeIDActivity extends Activity implements ScanResultListener, OnSizeChangedListener, MetadataListener, CameraEventsListener {

    RecognizerView recognizerView;
    private CameraPermissionManager        cameraPermissionManager;
    /**
     * Becomes true only as the last steps of onCreate run, so onDestroy skips teardown of a view
     * and session that may not exist.
     */
    private boolean created = false;
    private boolean pendingCapture;
    View                   viewfinderView = null;
    private Button                 backButton     = null;
    private Button                 torchButton = null;
    private TextView               qualityText = null;
    /**
     * Must be true together with documentRecognized to finish; resetScanState clears
     * documentRecognized but not this flag, so a face seen before a refocus still counts.
     */
    private boolean                faceRecognized    = false;
    private boolean                documentRecognized    = false;
    private FrameLayout            scanFrame           = null;
    /**
     * Written as a side effect of computeScanningRegion and null until then; onSizeChanged uses it
     * to place scanFrame in screen pixels.
     */
    private Rectangle              scanningRegion = null;
    private FrameLayout            documentContainer = null;
    private FrameLayout overlayFrame = null;
    private ImageView              fullDocumentImage  = null;
    private ImageView              barcodeImage  = null;
    private ImageView              faceImage  = null;
    private LinearLayout           qualityLayout = null;
    private ScanSession scanSession = null;
    private View permissionOverlay;
    /**
     * Starts true and is set false once camera permission is known to be granted, after which
     * onBackPressed does nothing and the on-screen back button is the exit.
     */
    private boolean backEnabled = true;
    /**
     * Ensures the region is sent to the recognizer at most once, even though onSizeChanged may run
     * many times.
     */
    private boolean scanningRegionSet = false;
    private boolean scanCompleted = false;
    /**
     * Carries the front image bitmap and quality string filled in by onDocumentRecognized and
     * handed to finishWithResult.
     */
    private ScanData scanData = new ScanData();

    /**
     * Converts the frame's pixel size into a rectangle centred on the screen, with each value a
     * fraction of the display. With a 1920x1080 display and a 960x540 frame: x = (960 - 480) /
     * 1920 = 0.25, y = (540 - 270) / 1080 = 0.25, w = 0.5, h = 0.5. The result is stored in
     * scanningRegion and an equal new instance is returned.
     */
    private Rectangle computeScanningRegion(FrameLayout scanFrame) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // The halving and subtraction are integer arithmetic done before the float cast, so odd
        // sizes lose the half pixel.
        float x     = (float)(displayMetrics.widthPixels / 2  - scanFrame.getLayoutParams().width / 2) / displayMetrics.widthPixels;
        float y     = (float)(displayMetrics.heightPixels / 2 - scanFrame.getLayoutParams().height / 2) / displayMetrics.heightPixels;
        float w     = (float)(scanFrame.getLayoutParams().width) / displayMetrics.widthPixels;
        float h     = (float)(scanFrame.getLayoutParams().height) / displayMetrics.heightPixels;

        scanningRegion = new Rectangle(x, y, w, h);

        return  new Rectangle(x, y, w, h);
    }



    //set up camera overlay
    private void setupCameraControls() {
        // Runs each time onCameraPreviewStarted fires, which is why the torch is wired here and
        // not in onCreate.
        ScanHelper.setupTorch(this, recognizerView, torchButton);
    }

    // stores the recognized front image with its quality and marks it on the UI
    private void onDocumentRecognized(Image image) {
        scanData.getFrontImage().setBitmap(image.convertToBitmap());
        // The double quality is truncated, not rounded, before becoming a string, so 87.9 is
        // stored as "87".
        scanData.getFrontImage().setQuality(String.valueOf(Double.valueOf(image.getImageQuality()).intValue()));
        IIDLog.info("OneIdentity", DocumentScanner.INTERNAL_TAG + "Document recognized with quality: " + scanData.getFrontImage().getQuality());

        // The flag is set at once on the callback thread, while the overlay mark waits until the
        // UI thread runs the posted runnable.
        documentRecognized = true;
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OverlayHelper.setRecognized(ScanRefugeeIDActivity.this, fullDocumentImage, true);
            }
        });
    }

    // helper function that prints quality field on the UI
    private void showQuality(final Double quality) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                qualityText.setText(String.valueOf(quality.intValue()));
            }
        });
    }

    // helper function that creates viewfinder
    private void setupViewfinder() {
        // Inflated with no parent; onCreate attaches it later through recognizerView.addChildView.
        // Every view field used elsewhere is assigned here, so this must run before those fields
        // are read.
        viewfinderView = this.getLayoutInflater().inflate(R.layout.oneidentity__refugee_id_viewfinder, null);
        TextView footerText = viewfinderView.findViewById(R.id.oneidentity__ridFooter);
        fullDocumentImage = viewfinderView.findViewById(R.id.oneidentity__ridFullDocument);
        barcodeImage = viewfinderView.findViewById(R.id.oneidentity__ridBarcode);
        faceImage = viewfinderView.findViewById(R.id.oneidentity__ridFace);
        overlayFrame = viewfinderView.findViewById(R.id.oneidentity__ridOverlayFrame);
        LinearLayout overlayMessage = viewfinderView.findViewById(R.id.oneidentity__ridLLOverlayMessage);
        ImageView overlayImage = viewfinderView.findViewById(R.id.oneidentity__ridOverlayImage);
        TextView statusText = viewfinderView.findViewById(R.id.oneidentity__ridStatusTextView);
        qualityLayout = viewfinderView.findViewById(R.id.oneidentity__ridLLQuality);
        qualityText = viewfinderView.findViewById(R.id.oneidentity__ridTextQuality);
        documentContainer = viewfinderView.findViewById(R.id.oneidentity__ridDocumentContainer);
        // INVISIBLE, unlike GONE, keeps the container in layout so it is still measured, which
        // onSizeChanged checks before computing the region.
        documentContainer.setVisibility(View.INVISIBLE);

        backButton = viewfinderView.findViewById(R.id.oneidentity__ridBackButton);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Scanning is paused and the session stopped before the cancel, so no further
                // frames are processed while the activity exits.
                recognizerView.pauseScanning();
                scanSession.stop();
                ScanHelper.cancelScan(ScanRefugeeIDActivity.this);
            }
        });

        torchButton = viewfinderView.findViewById(R.id.oneidentity__ridTorchButton);
        torchButton.setVisibility(View.GONE);

        // Release builds hide the quality readout but keep its space, since INVISIBLE still takes
        // part in layout.
        if (AppBuildConfig.buildType == AppBuildConfig.BuildType.RELEASE) {
            qualityLayout.setVisibility(View.INVISIBLE);
        }

        // The capture config is applied to the front overlay only when DocumentScanner has one
        // set.
        if (DocumentScanner.getInstance().getDocumentCaptureConfig() != null) {
            OverlayHelper.applyCaptureConfig(this, viewfinderView, OverlayHelper.OverlaySide.Front);
        }
    }

    //reset the viewfinder and the scan state
    private void resetScanState() {
        // Called on autofocus failure or stop, so each refocus drops all three recognized marks
        // and requires the front side to be recognized again.
        showQuality(0D); //no quality data

        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OverlayHelper.setRecognized(ScanRefugeeIDActivity.this, fullDocumentImage, false);
                OverlayHelper.setRecognized(ScanRefugeeIDActivity.this, barcodeImage, false);
                OverlayHelper.setRecognized(ScanRefugeeIDActivity.this, faceImage, false);
                // The flags clear when the UI thread runs this runnable, not when resetScanState
                // is called. scanData is left as is, and the next successful scan overwrites its
                // front image.
                pendingCapture = documentRecognized = false;
                ScanHelper.resetState();
            }
        });
    }

    @Override
    public void onAutofocusFailed() {
        resetScanState();
    }

    @Override
    public void onAutofocusStarted(Rect[] rect) {
        //No implementation required
    }

    @Override
    public void onAutofocusStopped(Rect[] rect) {
        resetScanState();
    }


    @Override
    public void onBackPressed() {
        if (backEnabled) {
            // When backEnabled is false the back key is consumed with no effect.
            ScanHelper.confirmExit(this);
        }
    }


    @Override
    public void onCameraPermissionDenied() {
        cameraPermissionManager.askForCameraPermission();
    }

    @Override
    public void onCameraPreviewStarted() {
        setupCameraControls();
    }

    @Override
    public void onCameraPreviewStopped() {

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so the guard acts before the activity's own setup.
        ActivityGuard.prepare(this);
        super.onCreate(savedInstanceState);
        // Set fullscreen
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature above and these flags have to come before setContentView; Android
        // throws if a window feature is requested after content is set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Inflate layout
        setContentView(R.layout.oneidentity__activity_scan_refugee_id);

        recognizerView = findViewById(R.id.oneidentity__ridRecognizerView);

        // Recognition settings for the refugee ID type are set before recognizerView.create(),
        // which sets the camera up with them.
        recognizerView.setRecognitionSettings(ScanHelper.createRecognitionSettings(ScanHelper.ScanType.REFUGEE_ID));

        ScanHelper.configureActivity(this);

        // pre-configure camera
        ScanHelper.configureRecognizerView(this, recognizerView);

        // set scan result listener
        recognizerView.setScanResultListener(this);

        // set camera events listener
        recognizerView.setCameraEventsListener(this);

        // Only landscape right orientation is allowed
        recognizerView.setOrientationAllowedListener(new OrientationAllowedListener() {
            @Override
            public boolean isOrientationAllowed(Orientation orientation) {
                // Any orientation other than landscape right is rejected, matching the initial
                // orientation set below.
                return orientation == Orientation.ORIENTATION_LANDSCAPE_RIGHT;
            }
        });

        recognizerView.setOnSizeChangedListener(this);

        // The metadata settings from ScanHelper decide which images and results reach
        // onMetadataAvailable, the only place results are read.
        recognizerView.setMetadataListener(this, ScanHelper.createMetadataSettings());


        recognizerView.setInitialOrientation(Orientation.ORIENTATION_LANDSCAPE_RIGHT);

        // Let the camera preview fill the whole area of the view
        recognizerView.setAspectMode(CameraAspectMode.ASPECT_FILL);

        // Setup everything needed for the camera to start.
        recognizerView.create();

        // Done after create() and before addChildView, since the viewfinder must be inflated
        // before it is attached.
        setupViewfinder();

        //check for missing permission
        cameraPermissionManager = new CameraPermissionManager(this);
        permissionOverlay = cameraPermissionManager.getAskPermissionOverlay();
        // The overlay is added only when the library supplies one and permission is still missing;
        // otherwise permissionOverlay may stay null.
        if (permissionOverlay != null && !cameraPermissionManager.hasCameraPermission()) {
            permissionOverlay = ScanHelper.preparePermissionOverlay(this, permissionOverlay);
            ViewGroup rootView = findViewById(R.id.oneidentity__ridRootRecognizerView);
            rootView.addView(permissionOverlay);
        }

        recognizerView.addChildView(viewfinderView, true);

        // The session starts here; onRequestPermissionsResult may later replace it with a new one.
        scanSession = ScanHelper.startScanSession(this);
        ScanHelper.animateOverlay(overlayFrame, documentContainer);
        created = true;
        // Clears ScanHelper's shared state so nothing from an earlier scan affects this one.
        ScanHelper.resetState();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroy recognizerView to free camera resources.
        if (created) {
            if (recognizerView != null) {
                recognizerView.destroy();
            }
            scanSession.stop();
        }
    }

    @Override
    public void onError(Throwable throwable) {
        // onError may arrive before a session exists, so the null check guards the stop.
        if (scanSession != null) {
            scanSession.stop();
        }
        ScanHelper.handleError(this, throwable);
    }


    @Override
    public void onMetadataAvailable(Metadata metadata) {
        // Once the result has been handed off, later frames are ignored, so finishWithResult runs at
        // most once.
        if (scanCompleted) {
            return;
        }
        // Image contain extracted face image
        if (metadata instanceof RecognitionResultMetadata) {
            BaseRecognitionResult recognitionResult = ((RecognitionResultMetadata) metadata).getScannedResult();

            if (recognitionResult != null) {
                if (recognitionResult instanceof DocumentFaceRecognitionResult) {

                    //for DocumentFace
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            OverlayHelper.setRecognized(ScanRefugeeIDActivity.this, faceImage, true);
                        }
                    });
                    faceRecognized = true;
                    IIDLog.info("OneIdentity", DocumentScanner.INTERNAL_TAG + "Face image recognized.");
                }
            }
        }

        //for front side and face
        if (metadata instanceof ImageMetadata) {
            Image image = ((ImageMetadata) metadata).getImage();
            // Every incoming image updates the quality readout, not only the successful ones.
            showQuality(image.getImageQuality());

            // get only document face image and set it
            if(image.getImageName().equals("DocumentFace.Face")) {
                IIDLog.info("OneIdentity", DocumentScanner.INTERNAL_TAG + "Face image recognized.");
                faceRecognized = true;
                this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        OverlayHelper.setRecognized(ScanRefugeeIDActivity.this, faceImage, true);
                    }
                });
            }
            // get only success scan image and set it
            if (image.getImageType() == ImageType.SUCCESSFUL_SCAN) {
                onDocumentRecognized(image);
            }
        }

        // When ScanHelper reports the document complete, a recognized front side alone is enough
        // and the face is treated as found.
        if (documentRecognized && ScanHelper.isDocumentComplete()) {
            faceRecognized = true;
        }

        // The scanCompleted check plus the early return at the top make finishWithResult run once;
        // the session is stopped before the result is handed off.
        if (faceRecognized && documentRecognized && !scanCompleted) {
            scanSession.stop();
            ScanHelper.finishWithResult(this, scanData);
            scanCompleted = true;

        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // pause processing in recognizerView.
        if (recognizerView != null) {
            recognizerView.pause();
        }
        // stop is called from pause, stop, destroy, error, the back button and completion. It
        // can therefore run several times on one session.
        scanSession.stop();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        cameraPermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only requestCode 69 with a non-empty grant array is handled here; the permission manager
        // has already seen every result in the line above.
        if (requestCode == 69 && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                backEnabled = false;
                permissionOverlay.setVisibility(View.INVISIBLE);
                // A grant starts a fresh session and overlay animation, replacing the session
                // reference created in onCreate.
                scanSession = ScanHelper.startScanSession(this);
                ScanHelper.animateOverlay(overlayFrame, documentContainer);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // resume processing in recognizer
        if (recognizerView != null) {
            recognizerView.resume();
        }
        // Covers permission granted outside the dialog flow, for example while paused; the overlay
        // is hidden and back-key exit disabled.
        if (cameraPermissionManager.hasCameraPermission()) {
            backEnabled = false;
            if (permissionOverlay != null) {
                permissionOverlay.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Results are taken only from onMetadataAvailable, so this callback is left empty.
     */
    @Override
    public void onScanningDone(RecognitionResults results) {
        // DO NOTHING
    }

    @Override
    public void onSizeChanged(int w, int h) {
        // getDimension returns the value already converted to pixels and the cast drops the
        // fraction.
        int scanningWidthDP = (int) getResources().getDimension(R.dimen.oneidentity__default_rid_width);
        int scanningHeightDp = (int) getResources().getDimension(R.dimen.oneidentity__default_rid_height);

        scanFrame = findViewById(R.id.oneidentity__ridFrameTemplate);

        if(DocumentScanner.getShowScanningArea()) {
            scanFrame.setBackgroundResource(R.drawable.oneidentity__layout_border_blue);
        }

        // Grows each side by the expansion percentage: a width of 600 with an expansion of 20
        // gives 600 + (int)(600 * 0.2) = 720.
        int updatedWidth = scanningWidthDP + (int) (scanningWidthDP * (DocumentScanner.getExpScanningArea()/100.0F));
        int updatedHeight = scanningHeightDp + (int) (scanningHeightDp * (DocumentScanner.getExpScanningArea()/100.0F));
        scanFrame.getLayoutParams().width = updatedWidth;
        scanFrame.getLayoutParams().height = updatedHeight;

        // The region is computed only once and only after documentContainer has a non-zero
        // measured width, so early size callbacks are skipped.
        if (documentContainer != null && !scanningRegionSet && documentContainer.getMeasuredWidth() != 0) {

            Rectangle region = computeScanningRegion(scanFrame);
            recognizerView.setScanningRegion(region, true);
            scanningRegionSet = true;
        }

        // Each later size change maps the normalized region back to pixels: with w = 1920, h =
        // 1080 and region 0.25, 0.25, 0.5, 0.5 the frame becomes 960x540 with margins 480 and 270.
        // New LayoutParams replace the width and height set just above.
        if (scanFrame != null && scanningRegion != null) {
            //adjust scanningFrame size to match the scanning region size - important for different devices with different display sizes

            int portalWidth = (int) (w * scanningRegion.getWidth());
            int portalHeight = (int) (h * scanningRegion.getHeight());

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(portalWidth, portalHeight);
            int portalX = (int) (w * scanningRegion.getX());
            int portalY = (int) (h * scanningRegion.getY());
            params.setMargins(portalX, portalY, 0, 0);
            scanFrame.setLayoutParams(params);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // start of recognition process
        if (recognizerView != null) {
            // Starting recognition here pairs with the stop in onStop, so each visible period runs
            // one recognition cycle.
            recognizerView.start();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();

        // stop recognition and camera preview
        if (recognizerView != null) {
            recognizerView.stop();
        }
        // Stops the session even though onPause already stopped it.
        scanSession.stop();
    }


}
