/* Stand-in for Fotoapparat 1.x (see io.fotoapparat.Fotoapparat). */
package io.fotoapparat.parameter.selector;

import java.util.Collection;

/** Picks one of the device's options, or null when none fits. */
public interface SelectorFunction<T> {
    T select(Collection<T> options);
}
