package com.cyvano.snapscan.plugins.barcodescanner;

import android.content.Context;
import android.media.Image;

import androidx.annotation.OptIn;
import androidx.camera.core.ExperimentalGetImage;
import androidx.camera.core.ImageProxy;
import androidx.core.content.ContextCompat;

import com.cyvano.util.Log;
import com.google.mlkit.common.MlKitException;
import com.google.mlkit.vision.barcode.BarcodeScanning;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;

import java.util.List;
import java.util.concurrent.Executor;

/**
 * Runs ML Kit's barcode scanner on each camera frame. The first barcode that has a value ends
 * scanning through barcodeDidScan; a frame that ML Kit fails on ends it through barcodeDidNotScan.
 */
public class BarcodeScannerProcessor implements VisionImageProcessor {
    private static final String TAG = "BarcodeScannerProcessor";

    private final com.google.mlkit.vision.barcode.BarcodeScanner scanner;
    private final BarcodeDetectorListener listener;
    /** ML Kit answers on the context's main thread, where the listener finishes its activity. */
    private final Executor mainExecutor;
    private boolean stopped;
    private boolean reported;

    public BarcodeScannerProcessor(Context context, BarcodeDetectorListener listener) {
        this.scanner = BarcodeScanning.getClient();
        this.listener = listener;
        this.mainExecutor = ContextCompat.getMainExecutor(context);
    }

    @Override
    @OptIn(markerClass = ExperimentalGetImage.class)
    public void processImageProxy(ImageProxy imageProxy) throws MlKitException {
        if (stopped || reported) {
            imageProxy.close();
            return;
        }
        Image image = imageProxy.getImage();
        if (image == null) {
            imageProxy.close();
            throw new MlKitException("The camera frame holds no image", MlKitException.INVALID_ARGUMENT);
        }
        InputImage input = InputImage.fromMediaImage(image, imageProxy.getImageInfo().getRotationDegrees());
        // The frame stays open until ML Kit is done with it; the analyzer sends the next one after.
        scanner.process(input)
                .addOnSuccessListener(mainExecutor, this::onBarcodes)
                .addOnFailureListener(mainExecutor, this::onFailure)
                .addOnCompleteListener(mainExecutor, task -> imageProxy.close());
    }

    private void onBarcodes(List<Barcode> barcodes) {
        for (Barcode barcode : barcodes) {
            if (!reported && barcode.getRawValue() != null) {
                reported = true;
                listener.barcodeDidScan(barcode.getRawValue(), barcode.getFormat());
            }
        }
    }

    private void onFailure(Exception e) {
        Log.e(TAG, "Barcode detection failed", e);
        if (!reported) {
            reported = true;
            listener.barcodeDidNotScan(e);
        }
    }

    @Override
    public void stop() {
        stopped = true;
        scanner.close();
    }
}
