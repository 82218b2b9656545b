/*
 * Runs a full-screen, landscape-only camera screen that scans a passport with the Microblink
 * recognizer. It finishes once three checks have each succeeded: the dewarped document image, the
 * face image and the machine-readable zone. Recognizer callbacks for metadata, scan results and
 * autofocus set three flags and mark the matching overlay views on the UI thread, and an autofocus
 * failure or stop clears all three. The front image and the scanned values collect in one
 * ScanData, which goes to ScanHelper.finishWithResult once every flag is true. onSizeChanged sizes
 * the passport frame and fixes the scanning region, and the lifecycle methods drive the recognizer
 * view and stop the scan session.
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
import com.microblink.recognizers.blinkid.mrtd.MRTDRecognitionResult;
import com.microblink.util.CameraPermissionManager;
import com.microblink.view.CameraAspectMode;
import com.microblink.view.CameraEventsListener;
import com.microblink.view.OnSizeChangedListener;
import com.microblink.view.OrientationAllowedListener;
import com.microblink.view.recognition.RecognizerView;
import com.microblink.view.recognition.ScanResultListener;
import com.garvolor.sdk.android.DocumentScanner;
import com.garvolor.sdk.android.OneIdentity;
import com.garvolor.sdk.android.R;
import com.garvolor.sdk.android.config.AppBuildConfig;
import com.garvolor.sdk.android.activities.manager.ActivityGuard;
import com.garvolor.sdk.android.models.ScanData;
import com.garvolor.sdk.android.utils.Validations;
import com.garvolor.sdk.android.utils.OverlayHelper;
import com.garvolor.sdk.android.utils.ScanSession;
import com.garvolor.sdk.android.utils.IIDLog;
import com.garvolor.sdk.android.utils.ScanHelper;

public class ScanPassportActivity extends Activity
        implements ScanResultListener, MetadataListener,
        OnSizeChangedListener, CameraEventsListener {

    /**
     * Created in onCreate and then started, resumed, paused, stopped and destroyed by the
     * lifecycle methods, each of which null-checks it first.
     */
    private RecognizerView recognizerView;
    private CameraPermissionManager permissionManager;
    /**
     * Camera-permission prompt from the permission manager; it is added to the root only when
     * permission is missing, and hidden once permission is granted.
     */
    private View permissionOverlay;
    // Set once onCreate has completed
    private boolean created = false;

    private View viewfinderView = null;

    /**
     * Hidden when inflated; ScanHelper.setupTorch receives it once the camera preview has started.
     */
    private Button torchButton = null;

    private Button backButton = null;

    /**
     * Shows the whole-number part of the latest image quality; its parent layout is made invisible
     * in release builds.
     */
    private TextView qualityTextView = null;

    /**
     * The three recognition flags. The activity finishes only when all are true at the end of
     * onMetadataAvailable, and onAutofocusFailed sets all of them back to false.
     */
    private boolean faceRecognized = false;
    private boolean mrtdRecognized = false;
    private boolean documentRecognized = false;

    /**
     * Keeps setScanningRegion to a single call even though onSizeChanged can run many times.
     */
    private boolean scanningRegionReady = false;

    /**
     * Fractions of the display written by computeScanningRegion; onSizeChanged multiplies them by
     * the view size to place passportFrame in pixels.
     */
    private Rectangle scanningRegion = null;

    private FrameLayout passportFrame = null;
    private FrameLayout documentContainer = null;

    private FrameLayout overlayFrame = null;
    private ImageView fullDocumentView = null;
    private ImageView faceView = null;
    private ImageView mrzView = null;
    private LinearLayout qualityLayout = null;

    /**
     * Started in onCreate and again after permission is granted; stopped on back, pause, stop,
     * destroy, error and finish.
     */
    private ScanSession scanSession = null;

    /**
     * True until camera permission is seen as granted; the back key asks for exit confirmation
     * only while it is true.
     */
    private boolean permissionPending = true;
    /**
     * Set just before finishWithResult so that later metadata callbacks return at once and the
     * result is delivered a single time.
     */
    private boolean finished = false;

    /**
     * Gathers the front image, its quality, document number, country code and passport number
     * across separate callbacks.
     */
    private ScanData scanData = new ScanData();

    /**
     * Converts the frame's layout size into fractions of the display, centred on the screen.
     * With a 1920x1080 display and a 960x540 frame this gives x 0.25, y 0.25, width 0.5, height
     * 0.5. Integer halving happens before the float cast, so odd sizes lose half a pixel.
     */
    private Rectangle computeScanningRegion(FrameLayout frameLayout) {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        float scanningX = ((float) ((metrics.widthPixels / 2) - (frameLayout.getLayoutParams().width / 2))) / ((float) metrics.widthPixels);

        float scanningY = ((float) ((metrics.heightPixels / 2) - (frameLayout.getLayoutParams().height / 2))) / ((float) metrics.heightPixels);

        final float scanningWidth = ((float) frameLayout.getLayoutParams().width) / ((float) metrics.widthPixels);
        final float scanningHeight = ((float) frameLayout.getLayoutParams().height) / ((float) metrics.heightPixels);

        // Kept for onSizeChanged, which turns the fractions back into pixels; an equal new
        // Rectangle is returned for setScanningRegion.
        scanningRegion = new Rectangle(scanningX, scanningY, scanningWidth, scanningHeight);

        return new Rectangle(scanningX, scanningY, scanningWidth, scanningHeight);
    }

    /**
     * Removes every '<' filler character from a machine-readable-zone field, e.g. "AB123<<<"
     * becomes "AB123". Null or empty input gives "", so callers can test isEmpty without a null
     * check.
     */
    private String stripAngleBrackets(String text) {
        if (text == null || text.isEmpty()) return "";
        return text.replace("<", "");
    }

    /**
     * Called from onCameraPreviewStarted, so the torch is set up only once the camera is running.
     */
    private void configureTorch() {
        ScanHelper.setupTorch(this, recognizerView, torchButton);
    }

    /**
     * Posts the text change to the UI thread so recognizer callbacks can call it. intValue
     * truncates, e.g. a quality of 87.9 shows as "87".
     */
    private void showQuality(Double quality) {
        this.runOnUiThread(new Runnable() {
            public void run() {
                qualityTextView.setText(String.valueOf(quality.intValue()));
            }
        });
    }

    /**
     * A frame that loses focus has to be recognized again in full: quality shows 0, all three
     * overlays are unmarked and the flags are cleared. The flags change inside the posted
     * runnable, so they reset only when the UI thread runs it.
     */
    @Override
    public void onAutofocusFailed() {
        showQuality(0.0);
        this.runOnUiThread(new Runnable() {
            public void run() {
                OverlayHelper.setRecognized(ScanPassportActivity.this, fullDocumentView, false);
                OverlayHelper.setRecognized(ScanPassportActivity.this, mrzView, false);
                OverlayHelper.setRecognized(ScanPassportActivity.this, faceView, false);

                faceRecognized = false;
                documentRecognized = false;
                mrtdRecognized = false;
            }
        });
    }

    @Override
    public void onAutofocusStarted(Rect[] areas) {

    }

    /**
     * A stopped autofocus is handled exactly like a failed one, resetting all recognition
     * progress.
     */
    @Override
    public void onAutofocusStopped(Rect[] areas) {
        onAutofocusFailed();
    }

    @Override
    public void onBackPressed() {
        // Once permission has been granted, the back key does nothing here; the on-screen back
        // button cancels instead.
        if (permissionPending)
            ScanHelper.confirmExit(this);
    }

    @Override
    public void onCameraPermissionDenied() {
        // Each denial triggers a new permission request through the manager.
        permissionManager.askForCameraPermission();
    }

    @Override
    public void onCameraPreviewStarted() {
        configureTorch();
    }

    @Override
    public void onCameraPreviewStopped() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ActivityGuard.prepare runs before super.onCreate.
        ActivityGuard.prepare(this);
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, because Android rejects
        // feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.oneidentity__activity_scan_passport);
        recognizerView = findViewById(R.id.oneidentity__ppRecognizerView);
        // Passport recognition settings are applied before create(), together with the listeners,
        // orientation and aspect mode below.
        recognizerView.setRecognitionSettings(ScanHelper.createRecognitionSettings(ScanHelper.ScanType.PASSPORT));

        ScanHelper.configureActivity(this);
        ScanHelper.configureRecognizerView(this, recognizerView);

        recognizerView.setScanResultListener(this);
        recognizerView.setCameraEventsListener(this);
        recognizerView.setInitialOrientation(Orientation.ORIENTATION_LANDSCAPE_RIGHT);
        // Only landscape-right is accepted, matching the initial orientation set just above.
        recognizerView.setOrientationAllowedListener(new OrientationAllowedListener() {
            @Override
            public boolean isOrientationAllowed(Orientation orientation) {
                return orientation == Orientation.ORIENTATION_LANDSCAPE_RIGHT;
            }
        });

        recognizerView.setOnSizeChangedListener(this);
        recognizerView.setMetadataListener(this, ScanHelper.createMetadataSettings());
        recognizerView.setAspectMode(CameraAspectMode.ASPECT_FILL);
        recognizerView.create();

        // Must run before animateOverlay, which uses overlayFrame and documentContainer assigned
        // there.
        inflateViewfinder();
        recognizerView.addChildView(viewfinderView, true);

        permissionManager = new CameraPermissionManager(this);
        permissionOverlay = permissionManager.getAskPermissionOverlay();
        // The prompt is shown only when the manager provides an overlay and permission is missing;
        // otherwise the camera starts directly.
        if (permissionOverlay != null && !permissionManager.hasCameraPermission()) {
            permissionOverlay = ScanHelper.preparePermissionOverlay(this, permissionOverlay);
            ViewGroup root = findViewById(R.id.oneidentity__ppRootRecognizerView);
            root.addView(permissionOverlay);
        }

        // The session starts even while permission is pending; a grant in
        // onRequestPermissionsResult starts a new one.
        scanSession = ScanHelper.startScanSession(this);
        ScanHelper.animateOverlay(overlayFrame, documentContainer);

        // activity successfully created, set created to true
        created = true;
    }

    private void inflateViewfinder() {
        viewfinderView = getLayoutInflater().inflate(R.layout.oneidentity__passport_viewfinder, null);

        TextView footerView = viewfinderView.findViewById(R.id.oneidentity__ppFooter);
        TextView statusTextInfo = viewfinderView.findViewById(R.id.oneidentity__ppMStatusTextView);

        qualityLayout = viewfinderView.findViewById(R.id.oneidentity__ppLLQuality);
        qualityTextView = viewfinderView.findViewById(R.id.oneidentity__ppTextQuality);

        fullDocumentView = viewfinderView.findViewById(R.id.oneidentity__ppFullDocument);
        faceView = viewfinderView.findViewById(R.id.oneidentity__ppFace);
        mrzView = viewfinderView.findViewById(R.id.oneidentity__ppMRZ);

        overlayFrame = viewfinderView.findViewById(R.id.oneidentity__ppOverlayFrame);

        LinearLayout overlayMessageLayout = viewfinderView.findViewById(R.id.oneidentity__ppLLOverlayMessage);
        ImageView overlayImageView = viewfinderView.findViewById(R.id.oneidentity__ppOverlayImage);

        documentContainer = viewfinderView.findViewById(R.id.oneidentity__ppDocumentContainer);
        // The document container starts invisible; animateOverlay receives it after inflation.
        documentContainer.setVisibility(View.INVISIBLE);

        backButton = viewfinderView.findViewById(R.id.oneidentity__ppBackButton);
        // Back pauses recognition and stops the session before ScanHelper cancels, so no further
        // results arrive during the cancel.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recognizerView.pauseScanning();
                scanSession.stop();
                ScanHelper.cancelScan(ScanPassportActivity.this);
            }
        });

        torchButton = viewfinderView.findViewById(R.id.oneidentity__ppTorchButton);
        torchButton.setVisibility(View.GONE);

        // The quality readout is hidden in release builds, but showQuality still updates its text.
        if (AppBuildConfig.buildType == AppBuildConfig.BuildType.RELEASE)
            qualityLayout.setVisibility(View.INVISIBLE);

        // The front-side capture styling is applied only when DocumentScanner holds a capture
        // config.
        if (DocumentScanner.getInstance().getDocumentCaptureConfig() != null)
            OverlayHelper.applyCaptureConfig(this, viewfinderView, OverlayHelper.OverlaySide.Front);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown runs only when onCreate reached its end, so recognizerView and scanSession were
        // both set up.
        if (created) {
            if (recognizerView != null)
                recognizerView.destroy();
            scanSession.stop();
        }
    }

    @Override
    public void onError(Throwable throwable) {
        // scanSession is null until onCreate reaches startScanSession, and an error can be reported
        // before that.
        if (scanSession != null)
            scanSession.stop();
        ScanHelper.handleError(this, throwable);
    }

    /**
     * Handles two kinds of metadata: recognition results that carry a face result, and images
     * routed by name. The final check after both decides whether the scan can finish.
     */
    @Override
    public void onMetadataAvailable(Metadata metadata) {
        // Callbacks may keep arriving after finishWithResult; they are ignored.
        if (finished) return;

        if (metadata instanceof RecognitionResultMetadata) {
            RecognitionResultMetadata recognitionResultMetadata = (RecognitionResultMetadata) metadata;
            BaseRecognitionResult result = recognitionResultMetadata.getScannedResult();
            if (result != null) {
                if (result instanceof DocumentFaceRecognitionResult) {
                    ScanPassportActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            // Only the overlay change is posted to the UI thread; faceRecognized
                            // is set on the calling thread right away.
                            OverlayHelper.setRecognized(ScanPassportActivity.this, faceView, true);
                        }
                    });

                    faceRecognized = true;
                    IIDLog.info("OneIdentity", DocumentScanner.INTERNAL_TAG + "Face image recognized.");
                }
            }
        }
        if (metadata instanceof ImageMetadata) {
            ImageMetadata imageMetadata = (ImageMetadata) metadata;
            Image image = imageMetadata.getImage();
            // Every image, whatever its name, updates the quality readout before the switch.
            showQuality(image.getImageQuality());
            switch (image.getImageName()) {
                case "PASSPORT_IMAGE":
                    // Only the first dewarped passport image is kept; later frames and
                    // non-dewarped images leave the stored front image alone.
                    if (!documentRecognized) {
                        if (image.getImageType() == ImageType.DEWARPED) {
                            this.runOnUiThread(new Runnable() {
                                public void run() {
                                    OverlayHelper.setRecognized(ScanPassportActivity.this, fullDocumentView, true);
                                }
                            });

                            scanData.getFrontImage().setBitmap(image.convertToBitmap());
                            // Quality is stored as a truncated whole number, e.g. 73.6 is stored
                            // as "73".
                            scanData.getFrontImage().setQuality(String.valueOf(Double.valueOf(image.getImageQuality()).intValue()));
                            documentRecognized = true;

                            IIDLog.info("OneIdentity", DocumentScanner.INTERNAL_TAG + "Document recognized with quality: " + scanData.getImageQualityString());
                        }
                    }
                    break;
                case "DocumentFace.Face":
                    ScanPassportActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            OverlayHelper.setRecognized(ScanPassportActivity.this, faceView, true);
                        }
                    });
                    faceRecognized = true;
                    break;
                default:
                    IIDLog.info("OneIdentity", DocumentScanner.INTERNAL_TAG + "Scanning...");
                    break;
            }
        }

        // Checked after every metadata callback. mrtdRecognized is set in onScanningDone, so when
        // the zone is read last, finishing waits for the next metadata callback.
        if (mrtdRecognized && faceRecognized && documentRecognized && !finished) {
            scanSession.stop();
            finished = true;
            ScanHelper.finishWithResult(this, scanData);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The session is stopped on every pause, so a resumed screen keeps recognizing but the
        // session stays stopped.
        if (recognizerView != null) {
            recognizerView.pause();
        }
        scanSession.stop();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The manager gets the result first, then a grant hides the prompt, starts a new scan
        // session and replays the overlay animation.
        permissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 69) {
            // Request for camera permission.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission granted
                permissionPending = false;
                permissionOverlay.setVisibility(View.INVISIBLE);
                scanSession = ScanHelper.startScanSession(this);
                ScanHelper.animateOverlay(overlayFrame, documentContainer);
            }
        }
    }

    @Override
    protected void onResume() {
        // The recognizer resumes first; the permission check then covers a grant made in system
        // settings while the activity was away.
        super.onResume();
        if (recognizerView != null) {
            recognizerView.resume();
        }
        if (permissionManager.hasCameraPermission()) {
            // hide the overlay if the permission was granted
            // while the app was in the background
            permissionPending = false;
            if (permissionOverlay != null) {
                permissionOverlay.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onScanningDone(RecognitionResults recognitionResults) {
        // Only machine-readable-zone results are considered; empty ones are logged as bad quality
        // and leave the flag unchanged, so scanning continues.
        for (BaseRecognitionResult baseResult : recognitionResults.getRecognitionResults()) {
            if (baseResult instanceof MRTDRecognitionResult) {
                MRTDRecognitionResult result = (MRTDRecognitionResult) baseResult;
                if (!result.isEmpty()) {
                    // The zone flag and its overlay are set only when handleMrtdResult accepts the
                    // values.
                    if (handleMrtdResult(result)) {
                        this.runOnUiThread(new Runnable() {
                            public void run() {
                                OverlayHelper.setRecognized(ScanPassportActivity.this, mrzView, true);
                            }
                        });
                        mrtdRecognized = true;
                    }
                } else {
                    IIDLog.warn("OneIdentity", DocumentScanner.INTERNAL_TAG + "Document in bad quality.");
                }
            }
        }
    }

    /**
     * Returns true at once once the zone has been recognized, so the first accepted values are
     * never overwritten. When OneIdentity.rsaDocument is set, it takes the document number from
     * optional field 1 only if Validations.verifyRSASize accepts the stripped value, and otherwise
     * returns false so that later scans try again. The passport number is left unchanged on that
     * path.
     */
    private boolean handleMrtdResult(MRTDRecognitionResult result) {
        if (mrtdRecognized) return true;
        String docNumber = null;
        if (OneIdentity.rsaDocument) {
            if (Validations.verifyRSASize(stripAngleBrackets(result.getOpt1()))) {
                docNumber = stripAngleBrackets(result.getOpt1());
            }
            if (docNumber != null) {
                IIDLog.info("OneIdentity", DocumentScanner.INTERNAL_TAG + "MRTD recognized.");
                IIDLog.info("OneIdentity", DocumentScanner.INTERNAL_TAG + "Scanned Document Number: " + docNumber);
                scanData.setDocumentNumber(docNumber);
                scanData.setCountryCode(result.getIssuer());
                return true;
            }
            return false;
        }

        // Optional field 1 becomes the upper-cased document number, e.g. "ab12<<" becomes "AB12",
        // or null when it is missing or only filler.
        docNumber = result.getOpt1() != null && !stripAngleBrackets(result.getOpt1()).isEmpty()
                ? stripAngleBrackets(result.getOpt1()).toUpperCase() : null;
        // A missing or filler-only passport number becomes "" rather than null.
        String passportNumber = (result.getDocumentNumber()) != null && !stripAngleBrackets(result.getDocumentNumber()).isEmpty()
                ? stripAngleBrackets(result.getDocumentNumber()).toUpperCase() : "";

        IIDLog.info("OneIdentity", DocumentScanner.INTERNAL_TAG + "MRTD recognized.");
        IIDLog.info("OneIdentity", DocumentScanner.INTERNAL_TAG + "Country Code: " + result.getIssuer());
        IIDLog.info("OneIdentity", DocumentScanner.INTERNAL_TAG + "Scanned Document Number: " + docNumber);

        scanData.setDocumentNumber(docNumber);
        scanData.setCountryCode(result.getIssuer());
        scanData.setPassportNumber(passportNumber);
        // This path accepts every result, even when both numbers came out empty.
        return true;
    }

    /**
     * Expands the default frame by the configured percentage, then fixes the scanning region once
     * and places the frame from it in pixels.
     */
    @Override
    public void onSizeChanged(int width, int height) {
        int defaultWidth = (int) getResources().getDimension(R.dimen.oneidentity__default_passport_width);
        int defaultHeight = (int) getResources().getDimension(R.dimen.oneidentity__default_passport_height);

        passportFrame = findViewById(R.id.oneidentity__ppFrameTemplate);
        if (DocumentScanner.getShowScanningArea())
            passportFrame.setBackgroundResource(R.drawable.oneidentity__layout_border_blue);
        // With a default width of 600 px and an expansion of 10, this gives 600 + 60 = 660; the
        // int cast truncates any fraction of the added part.
        passportFrame.getLayoutParams().width = defaultWidth + (int) (defaultWidth * (DocumentScanner.getExpScanningArea() / 100f));
        passportFrame.getLayoutParams().height = defaultHeight + (int) (defaultHeight * (DocumentScanner.getExpScanningArea() / 100f));

        // the scanning region is set only once, after the container has been measured
        if (!scanningRegionReady && documentContainer.getMeasuredWidth() != 0) {
            // The expanded size has to be written into the layout params above first, because
            // computeScanningRegion reads them.
            recognizerView.setScanningRegion(computeScanningRegion(passportFrame), true);
            scanningRegionReady = true;
        }

        // Runs on every size change once the region exists, replacing the expanded layout params.
        // For example, a 1920 px wide view with region x 0.25 gets a 480 px left margin.
        if (passportFrame != null && scanningRegion != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (width * scanningRegion.getWidth()),
                    (int) (height * scanningRegion.getHeight()));
            params.setMargins((int) (width * scanningRegion.getX()),
                    (int) (height * scanningRegion.getY()), 0, 0);
            passportFrame.setLayoutParams(params);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (recognizerView != null) {
            recognizerView.start();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (recognizerView != null) {
            recognizerView.stop();
        }
        scanSession.stop();
    }
}
