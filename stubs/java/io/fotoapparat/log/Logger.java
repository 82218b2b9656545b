/* Stand-in for Fotoapparat 1.x (see io.fotoapparat.Fotoapparat): where the camera logs. */
package io.fotoapparat.log;

public interface Logger {
    void log(String message);
}
