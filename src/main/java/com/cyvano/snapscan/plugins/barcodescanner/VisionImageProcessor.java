package com.cyvano.snapscan.plugins.barcodescanner;

import androidx.camera.core.ImageProxy;

import com.google.mlkit.common.MlKitException;

/** An interface to process camera images. */
public interface VisionImageProcessor {

    /** Processes a new image proxy. */
    void processImageProxy(ImageProxy image) throws MlKitException;

    /** Stops processing. */
    void stop();
}
