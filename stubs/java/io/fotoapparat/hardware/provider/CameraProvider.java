/*
 * Stand-in for Fotoapparat 1.x (see io.fotoapparat.Fotoapparat): the camera device. It has a back
 * and a front lens and the picture sizes below; each lens sees a plain frame of its own colour.
 */
package io.fotoapparat.hardware.provider;

import android.graphics.Color;

import io.fotoapparat.parameter.LensPosition;
import io.fotoapparat.parameter.Size;

import java.util.Collection;
import java.util.List;

public class CameraProvider {
    public Collection<LensPosition> lensPositions() {
        return List.of(LensPosition.BACK, LensPosition.FRONT);
    }

    public Collection<Size> photoSizes() {
        return List.of(new Size(640, 480), new Size(1280, 720), new Size(1280, 960));
    }

    public int frameColor(LensPosition lens) {
        return lens == LensPosition.FRONT ? Color.rgb(0x40, 0x80, 0xC0) : Color.rgb(0x60, 0xA0, 0x40);
    }
}
