/*
 * Shows a back-camera preview and feeds its frames to a barcode processor, finishing with the
 * first outcome as the activity result. onCreate builds the lens selector and layout, then
 * observes the camera provider held by CameraXViewModel; each time a provider arrives, all use
 * cases are unbound and preview plus analysis are bound to this activity's lifecycle. Frames are
 * analyzed on the main thread by a BarcodeScannerProcessor that calls back through the
 * BarcodeDetectorListener methods. These put the raw data and format code into a result intent, or
 * set RESULT_CANCELED, and then finish.
 */
package com.cyvano.snapscan.plugins.barcodescanner;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import com.bugsnag.android.Bugsnag;
import com.cyvano.snapscan.lib.R;
import com.cyvano.snapscan.util.EdgeToEdgeUtil;
import com.cyvano.util.Log;
import com.google.mlkit.common.MlKitException;

/** Camera preview activity that scans barcodes using CameraX. */
public class CameraXLivePreviewActivity extends AppCompatActivity implements BarcodeDetectorListener {

    private static final String TAG = "CameraXLivePreview";
    private static final String BARCODE_SCANNING = "Barcode Scanning";
    /**
     * Extra keys read back by BarcodeScanner.onActivityResult; both sides must use the same
     * strings.
     */
    public static final String EXTRAS_BARCODE_RAW_DATA = "ExtrasBarcodeRawData";
    public static final String EXTRAS_BARCODE_FORMAT = "ExtrasBarcodeFormat";

    private PreviewView previewView;

    private ProcessCameraProvider cameraProvider;
    private Preview previewUseCase;
    private ImageAnalysis analysisUseCase;

    /**
     * Replaced each time analysis is rebound, and left null if the first construction fails.
     */
    @Nullable private VisionImageProcessor imageProcessor;

    private CameraSelector cameraSelector;
    /**
     * The selector is built once from this value in onCreate, so changing it later has no effect
     * unless cameraSelector is rebuilt.
     */
    private int lensFacing = CameraSelector.LENS_FACING_BACK;

    private Camera camera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Built before the provider can arrive, because both bind methods use it.
        cameraSelector = new CameraSelector.Builder().requireLensFacing(lensFacing).build();

        setContentView(R.layout.camerax_live_preview);
        previewView = findViewById(R.id.preview_view);

        // handle edge-to-edge display
        EdgeToEdgeUtil.applyEdgeToEdge(getWindow(), findViewById(android.R.id.content),
                TAG);

        // The ViewModel outlives configuration changes, and observing with this activity as owner
        // delivers the held provider again after recreation, which triggers a fresh bind each
        // time.
        new ViewModelProvider(
                        this,
                        ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()))
                .get(CameraXViewModel.class)
                .getProcessCameraProvider()
                .observe(
                        this,
                        provider -> {
                            cameraProvider = provider;
                            bindAllCameraUseCases();
                        });
    }

    private void bindAllCameraUseCases() {
        // If no provider has arrived yet, nothing is bound.
        if (cameraProvider != null) {
            // Unbinds all use cases before re-binding them.
            cameraProvider.unbindAll();
            bindPreviewUseCase();
            bindAnalysisUseCase();
        }
    }

    private void bindPreviewUseCase() {
        if (cameraProvider == null) {
            return;
        }
        // Drops any earlier preview before a new one replaces it.
        if (previewUseCase != null) {
            cameraProvider.unbind(previewUseCase);
        }

        previewUseCase = new Preview.Builder().build();
        previewUseCase.setSurfaceProvider(previewView.getSurfaceProvider());
        camera = cameraProvider.bindToLifecycle(/* lifecycleOwner= */this, cameraSelector, previewUseCase);
    }

    private void bindAnalysisUseCase() {
        if (cameraProvider == null) {
            return;
        }
        if (analysisUseCase != null) {
            cameraProvider.unbind(analysisUseCase);
        }
        // Stops the previous processor before it is replaced, so it no longer handles frames.
        if (imageProcessor != null) {
            imageProcessor.stop();
        }

        try {
            Log.i(TAG, "Using Barcode Detector Processor");
            // This activity serves both as the context and as the listener that receives
            // barcodeDidScan or barcodeDidNotScan.
            imageProcessor = new BarcodeScannerProcessor(this, this /* BarcodeDetectorListener */);
        } catch (Exception e) {
            Bugsnag.notify(e);
            Log.e(TAG, "Can not create image processor: Barcode Scanner", e);
            Toast.makeText(
                            getApplicationContext(),
                            "Could not scan barcode",
                            Toast.LENGTH_SHORT)
                    .show();
            // Analysis is then never bound, so the preview runs without scanning; if the user
            // leaves, the activity's default RESULT_CANCELED makes BarcodeScanner send a null
            // result.
            return;
        }

        ImageAnalysis.Builder builder = new ImageAnalysis.Builder();
        analysisUseCase = builder.build();

        analysisUseCase.setAnalyzer(
                // The analyzer runs on the main thread.
                ContextCompat.getMainExecutor(this),
                imageProxy -> {
                    try {
                        imageProcessor.processImageProxy(imageProxy);
                    } catch (MlKitException e) {
                        Bugsnag.notify(e);
                        Log.e(TAG, "Failed to process image. Error: " + e.getLocalizedMessage());
                        Toast.makeText(getApplicationContext(), "Could not scan barcode", Toast.LENGTH_SHORT)
                                .show();
                    }
                });

        // Bound with the same lifecycle owner and selector as the preview, so both use cases share
        // one camera.
        cameraProvider.bindToLifecycle(/* lifecycleOwner= */this, cameraSelector, analysisUseCase);
    }

    @Override
    public void barcodeDidScan(String rawData, int barcodeFormat) {
        Intent i = new Intent();
        i.putExtra(EXTRAS_BARCODE_RAW_DATA, rawData);
        i.putExtra(EXTRAS_BARCODE_FORMAT, barcodeFormat);
        // RESULT_OK together with these extras is what BarcodeScanner requires before it reports a
        // scanned value.
        setResult(Activity.RESULT_OK, i);
        finish();
    }

    @Override
    public void barcodeDidNotScan(Exception exception) {
        Intent i = new Intent();
        // The exception is not forwarded; the caller only sees RESULT_CANCELED and sends a null
        // result.
        setResult(Activity.RESULT_CANCELED, i);
        finish();
    }
}
