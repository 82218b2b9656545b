/*
 * Runs a full-screen portrait camera scan of a greenbook and returns its barcode number and
 * document image. A recognizer view reports barcode results to onScanningDone and image metadata
 * to onMetadataAvailable. A barcode that passes the digit and size checks sets barcodeRecognized
 * and stores the number. After that, a dewarped image named GREENBOOK_IMAGE is stored and sets
 * documentRecognized, and the next metadata callback delivers scanData once. Autofocus failures
 * and stops clear both flags, so the two steps must then succeed again in that order. Lifecycle
 * callbacks forward to the recognizer view and stop the scan session.
 */
package com.garvolor.sdk.android.activities;

import android.app.Activity;
import android.content.Intent;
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
import com.garvolor.sdk.android.results.ScannedResults;
import com.garvolor.sdk.android.utils.ErrorReporter;
import com.garvolor.sdk.android.utils.OverlayHelper;
import com.garvolor.sdk.android.utils.ScanSession;
import com.garvolor.sdk.android.utils.IIDLog;
import com.garvolor.sdk.android.utils.ScanHelper;
import com.garvolor.sdk.android.utils.Validations;

public class ScanGreenbookActivity
        extends Activity
        implements ScanResultListener,
        MetadataListener,
        OnSizeChangedListener,
        CameraEventsListener
{
    /**
     * Camera and recognition view, assigned in onCreate; every lifecycle forward checks it for
     * null before use.
     */
    RecognizerView recognizerView;
    private CameraPermissionManager permissionManager;
    private View permissionOverlay;
    /**
     * Set only as the last step of onCreate, so onDestroy skips view teardown and session.stop
     * when creation did not run to completion.
     */
    private boolean created = false;

    /** Main inflated view */
    View viewfinder = null;

    /** Controls */
    private Button backButton = null;
    private Button torchButton = null;
    private TextView qualityText = null;

    /** Document scanning status */
    private boolean barcodeRecognized = false;
    /**
     * Set only after the barcode flag is already true, and read on each metadata callback to
     * trigger delivery.
     */
    private boolean documentRecognized = false;

    /** Frames */
    private FrameLayout scanningFrame = null;
    /**
     * Screen-fraction region stored by calculateScanRegion and reused by every later onSizeChanged
     * call to size and place scanningFrame.
     */
    private Rectangle scanningRegion = null;
    private FrameLayout documentContainer = null;
    private FrameLayout overlayFrame = null;

    /** Images */
    private ImageView fullDocumentImage = null;
    private ImageView barcodeImage = null;
    private ImageView faceImage = null;

    /** Layouts */
    private LinearLayout qualityContainer = null;

    /**
     * Scan session.
     */
    private ScanSession session = null;

    /** State */
    private boolean permissionPending = true;
    /**
     * Guards the one-time frame sizing in onSizeChanged, so expanding the default dimensions is
     * not applied again on later size changes.
     */
    private boolean scanningRegionSet = false;
    /**
     * Ensures finishWithResult runs at most once, even though metadata keeps arriving after
     * documentRecognized is set.
     */
    private boolean resultSent = false;

    /** Scan data */
    private ScanData scanData = new ScanData();

    /**
     * CALCULATE SCANNING REGION
     * @param scanningFrame Frame to calculate the scanning region
     */
    private Rectangle calculateScanRegion(FrameLayout scanningFrame)
    {
        // Uses the full display size, so the region fractions are relative to the screen rather
        // than to the recognizer view.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // scanning region must be specified as fraction of UI, using pixel values
        float x = ((float)(metrics.widthPixels / 2 - scanningFrame.getLayoutParams().width / 2)) / metrics.widthPixels;
        // The centring offset is computed in whole pixels before the cast. For example, width 1080
        // and a frame of 720 give (540 - 360) / 1080 ≈ 0.167.
        float y = ((float)(metrics.heightPixels / 2 - scanningFrame.getLayoutParams().height / 2)) / metrics.heightPixels;

        // width and height are specified relative to x and y, so they are calculated as fraction of
        // screen width and height, respectively
        float width = ((float) scanningFrame.getLayoutParams().width) / metrics.widthPixels;
        // With the same numbers, the width fraction is 720 / 1080 ≈ 0.667, so x + width ≈ 0.833
        // and the frame stays centred.
        float height = ((float) scanningFrame.getLayoutParams().height) / metrics.heightPixels;

        // Kept in a field for onSizeChanged; the returned rectangle is a separate instance with
        // the same values.
        scanningRegion = new Rectangle(x, y, width, height);

        return new Rectangle(x, y , width, height);
    }

    /**
     * INIT TORCH
     */
    private void initTorch()
    {
        // Called from onCameraPreviewStarted, because the torch can only be set up against a
        // running preview.
        ScanHelper.setupTorch(this, recognizerView, torchButton);
    }

    /**
     * HANDLE DOCUMENT IMAGE
     */
    private void handleDocumentImage(Image pImage)
    {
        // Process the document image only if barcode recognized
        if (barcodeRecognized)
        {
            // Update state
            scanData.getFrontImage().setBitmap(pImage.convertToBitmap());
            // Double.intValue truncates toward zero, so a quality of 87.9 is stored as "87".
            scanData.getFrontImage().setQuality(String.valueOf(Double.valueOf(pImage.getImageQuality()).intValue()));

            IIDLog.info("OneIdentity", DocumentScanner.INTERNAL_TAG + "Document recognized with quality: " + scanData.getImageQualityString());

            // This flag alone does not finish the scan; onMetadataAvailable checks it after this
            // method returns and then delivers the result.
            documentRecognized = true;
            // Set UI that is was successfully processed
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    OverlayHelper.setRecognized(ScanGreenbookActivity.this, fullDocumentImage, true);
                }
            });
        }
    }

    /**
     * SHOW SCAN QUALITY
     */
    private void showQuality(final Double pQuality)
    {
        // Update previewer
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Truncates like the stored quality; pQuality must be non-null or intValue throws
                // inside the posted runnable.
                qualityText.setText(String.valueOf(pQuality.intValue()));
            }
        });
    }

    /**
     * INFLATE VIEWFINDER FOR GREENBOOKS
     */
    private void inflateViewfinder()
    {
        // Inflate our UI containing recognizer view
        viewfinder = getLayoutInflater().inflate(R.layout.oneidentity__greenbook_viewfinder, null);

        // The inflated layout is kept in viewfinder and added over the camera preview in onCreate
        // after the recognizer view is created.
        TextView footer = viewfinder.findViewById(R.id.oneidentity__gbFooter);

        // Get displayed images
        fullDocumentImage = viewfinder.findViewById(R.id.oneidentity__gbFullDocument);
        barcodeImage = viewfinder.findViewById(R.id.oneidentity__gbBarcode);
        faceImage = viewfinder.findViewById(R.id.oneidentity__gbFace);

        overlayFrame = viewfinder.findViewById(R.id.oneidentity__gbOverlayFrame);

        // Overlay texts
        LinearLayout llOverlay = viewfinder.findViewById(R.id.oneidentity__gbLLOverlayMessage);
        ImageView overlayImage = viewfinder.findViewById(R.id.oneidentity__gbOverlayImage);
        TextView statusTextView = viewfinder.findViewById(R.id.oneidentity__gbStatusTextView);

        qualityContainer = viewfinder.findViewById(R.id.oneidentity__gbLLQuality);
        qualityText = viewfinder.findViewById(R.id.oneidentity__gbTextQuality);
        documentContainer = viewfinder.findViewById(R.id.oneidentity__gbDocumentContainer);

        // Stays hidden until ScanHelper.animateOverlay is given this container after a session
        // starts.
        documentContainer.setVisibility(View.INVISIBLE);

        backButton = viewfinder.findViewById(R.id.oneidentity__gbBackButton);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scanning is paused and the session stopped before cancelling, so no late
                // recognition result can complete the scan after the user leaves.
                recognizerView.pauseScanning();
                session.stop();
                ScanHelper.cancelScan(ScanGreenbookActivity.this);
            }
        });

        torchButton = viewfinder.findViewById(R.id.oneidentity__gbTorchButton);
        // Hidden here; ScanHelper.setupTorch receives this button once the camera preview starts.
        torchButton.setVisibility(View.GONE);

        // The quality readout stays hidden in release builds, but showQuality still updates its
        // text.
        if (AppBuildConfig.buildType == AppBuildConfig.BuildType.RELEASE)
        {
            qualityContainer.setVisibility(View.INVISIBLE);
        }

        // Configure overlay if a document capture config is set
        if (DocumentScanner.getInstance().getDocumentCaptureConfig() != null)
        {
            // The overlay is adjusted only when DocumentScanner holds a document capture config;
            // otherwise the layout defaults remain.
            OverlayHelper.applyCaptureConfig(this, viewfinder, OverlayHelper.OverlaySide.Front);
        }
    }

    /**
     * Reset front scanning state
     */
    private void resetScanState()
    {
        // Reset quality text
        showQuality(0.0);

        // And hide UI results
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // All three indicators and both flags are cleared on the UI thread, so a barcode
                // read before refocusing must be read again before an image is accepted.
                OverlayHelper.setRecognized(ScanGreenbookActivity.this, fullDocumentImage, false);
                OverlayHelper.setRecognized(ScanGreenbookActivity.this, barcodeImage, false);
                OverlayHelper.setRecognized(ScanGreenbookActivity.this, faceImage, false);

                // Reset scanning state
                barcodeRecognized = documentRecognized = false;
            }
        });
    }

    @Override
    public void onAutofocusFailed() {
        // A failed focus may have blurred earlier reads, so both recognition steps start over.
        resetScanState();
    }

    @Override
    public void onAutofocusStarted(Rect[] rects) {

    }

    @Override
    public void onAutofocusStopped(Rect[] rects) {
        // Each completed autofocus cycle also restarts both recognition steps from the barcode.
        resetScanState();
    }

    @Override
    public void onBackPressed()
    {
        // Back asks for exit confirmation only while camera permission is pending; the super call
        // is not made, so the press never closes the activity directly.
        if(permissionPending)
        {
            ScanHelper.confirmExit(this);
        }
    }

    @Override
    public void onCameraPermissionDenied() {
        // Ask for permission again.
        permissionManager.askForCameraPermission();
    }

    @Override
    public void onCameraPreviewStarted() {
        // The torch is configured only after the preview is running.
        initTorch();
    }

    @Override
    public void onCameraPreviewStopped() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Runs before super.onCreate, ahead of any window or view setup.
        ActivityGuard.prepare(this);

        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView adds content, so this order is
        // required.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.oneidentity__activity_scan_greenbook);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Configure recognizers
        recognizerView = findViewById(R.id.oneidentity__gbRecognizerView);
        // Selects the greenbook recognizers before any listener registration or create() call on
        // the view.
        recognizerView.setRecognitionSettings(ScanHelper.createRecognitionSettings(ScanHelper.ScanType.GREENBOOK));

        ScanHelper.configureActivity(this);

        ScanHelper.configureRecognizerView(this, recognizerView);

        // Register scan result listener and camera event listener.
        recognizerView.setScanResultListener(this);
        recognizerView.setCameraEventsListener(this);

        // Do not allow changes in camera orientation.
        recognizerView.setOrientationAllowedListener(new OrientationAllowedListener() {
            @Override
            public boolean isOrientationAllowed(Orientation orientation) {
                return false;
            }
        });

        // Size changes update the scanning frame
        recognizerView.setOnSizeChangedListener(this);

        // Receive image metadata
        recognizerView.setMetadataListener(this, ScanHelper.createMetadataSettings());

        // Configure portrait orientation
        recognizerView.setInitialOrientation(Orientation.ORIENTATION_PORTRAIT);

        // Fill the view with the camera preview
        recognizerView.setAspectMode(CameraAspectMode.ASPECT_FILL);

        // Create the recognizer view
        recognizerView.create();

        // Inflated after create() and before addChildView, which needs viewfinder to be non-null.
        inflateViewfinder();

        // Create permission manager, responsible for getting required permissions.
        permissionManager = new CameraPermissionManager(this);
        permissionOverlay = permissionManager.getAskPermissionOverlay();

        // The overlay is attached only when the manager provides one and permission is missing;
        // onResume and onRequestPermissionsResult later hide it.
        if (permissionOverlay != null)
        {
            if (!permissionManager.hasCameraPermission())
            {
                permissionOverlay = ScanHelper.preparePermissionOverlay(this, permissionOverlay);
                ((ViewGroup) findViewById(R.id.oneidentity__gbRootRecognizerView)).addView(permissionOverlay);
            }
        }

        // Add the viewfinder over the camera preview
        recognizerView.addChildView(viewfinder, true);

        // Started after the viewfinder is built; the back button handler and all lifecycle stops
        // depend on this field being set.
        session = ScanHelper.startScanSession(this);

        ScanHelper.animateOverlay(overlayFrame, documentContainer);

        created = true;
    }

    @Override
    protected void onDestroy()
    {
        // Teardown relies on created so that a partial onCreate does not reach a null session.
        super.onDestroy();

        if (created)
        {
            if(recognizerView != null)
            {
                recognizerView.destroy();
            }

            // The session is stopped on pause, stop, destroy, error, back and delivery. Stopping
            // is therefore expected to tolerate repeated calls.
            session.stop();
        }
    }

    @Override
    public void onError(Throwable throwable)
    {
        // Errors may arrive before onCreate assigns the session, hence the null check here but not
        // in the lifecycle methods.
        if (session != null)
        {
            session.stop();
        }

        ScanHelper.handleError(this, throwable);
    }

    @Override
    public void onMetadataAvailable(Metadata metadata)
    {
        // Only image metadata updates quality or state; other metadata types still reach the
        // delivery check below.
        if (metadata instanceof ImageMetadata)
        {
            final Image image = ((ImageMetadata) metadata).getImage();

            // Update quality text
            showQuality(Double.valueOf(image.getImageQuality()));

            // If image is DEWARPED and displayable
            if (image.getImageType() == ImageType.DEWARPED
                    && "GREENBOOK_IMAGE".equals(image.getImageName()))
            {
                handleDocumentImage(image);
            }
        }

        // Checked on every metadata callback, so the result is delivered on the same callback that
        // stored the image and never again afterwards.
        if (documentRecognized && !resultSent)
        {
            // Stop the session and deliver the result
            session.stop();
            ScanHelper.finishWithResult(this, scanData);
            resultSent = true;
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();

        if(recognizerView != null)
        {
            // Pausing the view stops camera use while in the background; the session is stopped
            // alongside it.
            recognizerView.pause();
        }

        session.stop();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwarded first so the permission manager sees every result, including codes this
        // activity does not handle.
        permissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 69) {

            // Only the first grant result is checked, since a single permission is requested.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Camera permission granted
                permissionPending = false;
                permissionOverlay.setVisibility(View.INVISIBLE);

                // Replaces the session field with a new one, and the overlay animation is rerun
                // now that scanning can actually start.
                session = ScanHelper.startScanSession(this);

                ScanHelper.animateOverlay(overlayFrame, documentContainer);
            }
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        if(recognizerView != null)
        {
            recognizerView.resume();
        }

        // Covers permission granted outside the request dialog, such as through system settings;
        // this also turns off the back-press confirmation.
        if (permissionManager.hasCameraPermission())
        {
            // Permission granted, hide the permission overlay.
            permissionPending = false;

            if(permissionOverlay != null)
            {
                permissionOverlay.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onScanningDone(RecognitionResults results)
    {
        // Checks if successful barcode recognition happened
        BaseRecognitionResult[] dataArray = results.getRecognitionResults();

        // Only barcode results are inspected; any other result type in the array is ignored.
        for(BaseRecognitionResult pBaseResult : dataArray)
        {
            // Barcode recognized
            if(pBaseResult instanceof BarcodeScanResult)
            {
                BarcodeScanResult barcodeResult = (BarcodeScanResult) pBaseResult;
                final String rawResult = barcodeResult.getStringData();

                // A numeric string that fails the size check is dropped without logging; only
                // non-numeric data logs a warning.
                if (Validations.verifyIsDigits(rawResult))
                {
                    // Only if it has the expected size
                    if (Validations.verifyRSASize(rawResult))
                    {
                        // Sets the flag that handleDocumentImage requires before it accepts a
                        // document image.
                        barcodeRecognized = true;
                        OverlayHelper.setRecognized(ScanGreenbookActivity.this, barcodeImage, true);
                        scanData.setDocumentNumber(barcodeResult.getStringData());
                        IIDLog.info("OneIdentity", DocumentScanner.INTERNAL_TAG + "Barcode recognized.");
                    }
                }

                else
                {
                    IIDLog.warn("OneIdentity", DocumentScanner.INTERNAL_TAG + "No data result from barcode recognition.");
                }
            }
        }
    }

    @Override
    public void onSizeChanged(int w, int h) {

        // Resource dimensions are already converted to pixels; the cast to int drops the fraction.
        int defaultWidth = (int) getResources().getDimension(R.dimen.oneidentity__default_gb_width);
        int defaultHeight = (int) getResources().getDimension(R.dimen.oneidentity__default_gb_height);

        // Error handling
        try
        {
            // This gets called with zero width and height, wait until it's ready
            if (documentContainer != null
                    && !scanningRegionSet
                    && documentContainer.getMeasuredWidth() != 0)
            {
                    // Sized once when the container first has a non-zero measured width, since
                    // early calls report zero sizes.
                    scanningFrame = findViewById(R.id.oneidentity__gbFrameTemplate);

                    if (DocumentScanner.getShowScanningArea())
                    {
                        // Set background for scanning area
                        scanningFrame.setBackgroundResource(R.drawable.oneidentity__layout_border_blue);
                    }

                    // Setup viewfinder layout
                    scanningFrame.getLayoutParams().width = defaultWidth + (int) (defaultWidth * (DocumentScanner.getExpScanningArea()/100F));
                    // Enlarges the default by a percentage. For example, 600 px with
                    // getExpScanningArea 20 gives 600 + (int)(600 * 0.2) = 720.
                    scanningFrame.getLayoutParams().height = defaultHeight + (int) (defaultHeight * (DocumentScanner.getExpScanningArea()/100F));

                    // Recalculate scanning region now
                    recognizerView.setScanningRegion(calculateScanRegion(scanningFrame), true);
                    scanningRegionSet = true;
            }

            if (scanningFrame != null && scanningRegion != null)
            {
                // Converts the stored fractions back to pixels for this view size. With w = 1080
                // and width ≈ 0.667, the frame is 720 px wide.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int)(((float)w) * scanningRegion.getWidth()), (int)(((float)h) * scanningRegion.getHeight()));
                // Only the left and top margins are set; the frame's position comes entirely from
                // the stored x and y fractions.
                params.setMargins((int)(((float)w) * scanningRegion.getX()), (int)(((float)h) * scanningRegion.getY()), 0, 0);
                scanningFrame.setLayoutParams(params);
            }
        }

        catch (Exception e)
        {
            // Any failure while sizing the region aborts the scan: the error is recorded, earlier
            // document results are cleared, and a reason extra is returned.
            ErrorReporter.getInstance().setError(getString(R.string.oneidentity__scanning_not_started),
                    getString(R.string.oneidentity__error_invalid_scan_area));

            ErrorReporter.getInstance().setLevel(ErrorReporter.ErrorLevel.ERROR);

            // Clear scanned results and send back user-friendly error message
            ScannedResults.getInstance().clearDocumentScan();

            IIDLog.error("OneIdentity", DocumentScanner.INTERNAL_TAG + getString(R.string.oneidentity__error_invalid_scan_area));

            Intent result = new Intent();
            result.putExtra("reason", getString(R.string.oneidentity__scanning_not_started));

            // A result code one above RESULT_FIRST_USER, with the "reason" extra, tells the caller
            // that scanning never started.
            setResult(Activity.RESULT_FIRST_USER + 1, result);
            finish();
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();

        if (recognizerView != null)
        {
            // The recognizer's start, resume, pause and stop calls track the activity lifecycle
            // one to one.
            recognizerView.start();
        }
    }

    @Override
    protected void onStop()
    {
        super.onStop();

        if(recognizerView != null)
        {
            recognizerView.stop();
        }

        // The session is stopped again on stop, after the pause; any restart of scanning comes
        // only from onCreate or a granted permission.
        session.stop();
    }
}
