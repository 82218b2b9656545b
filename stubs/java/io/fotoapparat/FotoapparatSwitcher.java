/* Stand-in for Fotoapparat 1.x (see Fotoapparat): switches between cameras, keeping one started. */
package io.fotoapparat;

public class FotoapparatSwitcher {
    private Fotoapparat current;
    private boolean started;

    private FotoapparatSwitcher(Fotoapparat fotoapparat) {
        current = fotoapparat;
    }

    public static FotoapparatSwitcher withDefault(Fotoapparat fotoapparat) {
        return new FotoapparatSwitcher(fotoapparat);
    }

    public Fotoapparat getCurrentFotoapparat() {
        return current;
    }

    public void switchTo(Fotoapparat fotoapparat) {
        if (started) {
            current.stop();
            fotoapparat.start();
        }
        current = fotoapparat;
    }

    public void start() {
        current.start();
        started = true;
    }

    public void stop() {
        current.stop();
        started = false;
    }
}
