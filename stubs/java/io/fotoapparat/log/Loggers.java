/* Stand-in for Fotoapparat 1.x (see io.fotoapparat.Fotoapparat): a logger to logcat. */
package io.fotoapparat.log;

import android.util.Log;

public class Loggers {
    public static Logger logcat() {
        return message -> Log.d("Fotoapparat", message);
    }
}
