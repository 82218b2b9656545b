/* Stand-in for Fotoapparat 1.x (see io.fotoapparat.Fotoapparat): the device's camera provider. */
package io.fotoapparat.hardware.provider;

import android.content.Context;

public class CameraProviders {
    public static CameraProvider defaultProvider(Context context) {
        return new CameraProvider();
    }
}
