/* Stand-in for Fotoapparat 1.x (see io.fotoapparat.Fotoapparat). */
package io.fotoapparat.parameter.selector;

import android.util.Range;

import java.util.Comparator;

public class PreviewFpsRangeSelectors {
    public static SelectorFunction<Range<Integer>> rangeWithHighestFps() {
        return options -> options.stream().max(Comparator.<Range<Integer>>comparingInt(Range::getUpper)
                .thenComparingInt(Range::getLower)).orElse(null);
    }
}
