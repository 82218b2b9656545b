/*
 * Stand-in for the Fotoapparat 1.x camera library (io.fotoapparat), which no registry serves. A
 * camera is a device: this plain stand-in has only the members that SelfieCameraActivity calls. Its
 * camera is CameraProviders' stand-in device; a picture is a frame of that device's colour.
 */
package io.fotoapparat;

import android.content.Context;
import android.graphics.Color;

import io.fotoapparat.hardware.provider.CameraProvider;
import io.fotoapparat.log.Logger;
import io.fotoapparat.parameter.LensPosition;
import io.fotoapparat.parameter.Size;
import io.fotoapparat.parameter.selector.SelectorFunction;
import io.fotoapparat.result.PhotoResult;
import io.fotoapparat.view.CameraView;

/** One camera, chosen on the device by the builder's lens selector, that shows into a view. */
public class Fotoapparat {
    private final CameraProvider provider;
    private final CameraView view;
    private final SelectorFunction<LensPosition> lensPosition;
    private final SelectorFunction<Size> photoSize;
    private final Logger logger;
    private boolean started;

    Fotoapparat(FotoapparatBuilder b) {
        provider = b.cameraProvider;
        view = b.view;
        lensPosition = b.lensPosition;
        photoSize = b.photoSize;
        logger = b.logger;
    }

    public static FotoapparatBuilder with(Context context) {
        return new FotoapparatBuilder();
    }

    /** True when the device has a lens that the lens selector takes. */
    public boolean isAvailable() {
        return lensPosition.select(provider.lensPositions()) != null;
    }

    public void start() {
        LensPosition lens = lensPosition.select(provider.lensPositions());
        if (lens == null) throw new IllegalStateException("No camera matches the lens selector");
        started = true;
        view.setBackgroundColor(provider.frameColor(lens));
        logger.log("Camera " + lens + " started");
    }

    public void stop() {
        if (!started) return;
        started = false;
        view.setBackgroundColor(Color.BLACK);
        logger.log("Camera stopped");
    }

    /** The stand-in device focuses at once. */
    public void autoFocus() {
        logger.log("Focused");
    }

    public PhotoResult takePicture() {
        if (!started) throw new IllegalStateException("The camera is not started");
        LensPosition lens = lensPosition.select(provider.lensPositions());
        return new PhotoResult(photoSize.select(provider.photoSizes()), provider.frameColor(lens));
    }
}
