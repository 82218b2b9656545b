/* Stand-in for Fotoapparat 1.x (see io.fotoapparat.Fotoapparat). */
package io.fotoapparat.parameter.selector;

import java.util.Comparator;

public class SensorSensitivitySelectors {
    public static SelectorFunction<Integer> highestSensorSensitivity() {
        return options -> options.stream().max(Comparator.naturalOrder()).orElse(null);
    }
}
