/* Stand-in for Fotoapparat 1.x (see Fotoapparat): its builder, with the members SelfieCameraActivity calls. */
package io.fotoapparat;

import android.util.Range;

import io.fotoapparat.hardware.provider.CameraProvider;
import io.fotoapparat.log.Logger;
import io.fotoapparat.parameter.Flash;
import io.fotoapparat.parameter.FocusMode;
import io.fotoapparat.parameter.LensPosition;
import io.fotoapparat.parameter.ScaleType;
import io.fotoapparat.parameter.Size;
import io.fotoapparat.parameter.selector.SelectorFunction;
import io.fotoapparat.view.CameraView;

public class FotoapparatBuilder {
    CameraProvider cameraProvider;
    CameraView view;
    SelectorFunction<LensPosition> lensPosition;
    SelectorFunction<Size> photoSize;
    Logger logger = message -> { };

    public FotoapparatBuilder cameraProvider(CameraProvider cameraProvider) {
        this.cameraProvider = cameraProvider;
        return this;
    }

    public FotoapparatBuilder into(CameraView view) {
        this.view = view;
        return this;
    }

    /** The stand-in's preview is a plain colour, which fills the view at any scale. */
    public FotoapparatBuilder previewScaleType(ScaleType scaleType) {
        // This stub ignores the scale type, unlike Fotoapparat, which uses it to fit the preview
        // in its view.
        return this;
    }

    public FotoapparatBuilder lensPosition(SelectorFunction<LensPosition> selector) {
        this.lensPosition = selector;
        return this;
    }

    public FotoapparatBuilder photoSize(SelectorFunction<Size> selector) {
        this.photoSize = selector;
        return this;
    }

    /* The stand-in device has one focus, flash, frame rate and sensitivity: these settings keep it. */

    public FotoapparatBuilder focusMode(SelectorFunction<FocusMode> selector) {
        // This stub drops the focus, flash, frame-rate and sensitivity selectors without calling
        // them, unlike Fotoapparat, which applies what they pick to the camera.
        return this;
    }

    public FotoapparatBuilder flash(SelectorFunction<Flash> selector) {
        return this;
    }

    public FotoapparatBuilder previewFpsRange(SelectorFunction<Range<Integer>> selector) {
        return this;
    }

    public FotoapparatBuilder sensorSensitivity(SelectorFunction<Integer> selector) {
        return this;
    }

    public FotoapparatBuilder logger(Logger logger) {
        this.logger = logger;
        return this;
    }

    public Fotoapparat build() {
        if (cameraProvider == null || view == null || lensPosition == null || photoSize == null)
            throw new IllegalStateException("A camera provider, a view, a lens and a photo size are needed");
        return new Fotoapparat(this);
    }
}
