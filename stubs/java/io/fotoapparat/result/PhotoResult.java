/* Stand-in for Fotoapparat 1.x (see io.fotoapparat.Fotoapparat): a picture taken by the stand-in device. */
package io.fotoapparat.result;

import android.graphics.Bitmap;

import io.fotoapparat.parameter.Size;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class PhotoResult {
    private final Size size;
    private final int color;

    public PhotoResult(Size size, int color) {
        this.size = size;
        this.color = color;
    }

    /** Writes the picture to the file as JPEG, away from the main thread. */
    public PendingResult<Void> saveToFile(File file) {
        return new PendingResult<>(() -> {
            Bitmap frame = Bitmap.createBitmap(size.width, size.height, Bitmap.Config.ARGB_8888);
            frame.eraseColor(color);
            try (OutputStream out = new FileOutputStream(file)) {
                frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            return null;
        });
    }
}
