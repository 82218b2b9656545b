/* Stand-in for Fotoapparat 1.x (see io.fotoapparat.Fotoapparat). */
package io.fotoapparat.parameter.selector;

import io.fotoapparat.parameter.Size;

import java.util.Comparator;

public class SizeSelectors {
    public static SelectorFunction<Size> biggestSize() {
        return options -> options.stream().max(Comparator.comparingLong(s -> (long) s.width * s.height)).orElse(null);
    }
}
