/* Stand-in for Fotoapparat 1.x (see io.fotoapparat.Fotoapparat). */
package io.fotoapparat.parameter.selector;

import io.fotoapparat.parameter.Size;

import java.util.stream.Collectors;

public class AspectRatioSelectors {
    /** The sizes of the standard 4:3 ratio, from which the given selector picks. */
    public static SelectorFunction<Size> standardRatio(SelectorFunction<Size> sizeSelector) {
        return options -> sizeSelector.select(options.stream()
                .filter(s -> s.width * 3 == s.height * 4).collect(Collectors.toList()));
    }
}
