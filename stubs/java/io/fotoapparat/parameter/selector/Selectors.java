/* Stand-in for Fotoapparat 1.x (see io.fotoapparat.Fotoapparat). */
package io.fotoapparat.parameter.selector;

public class Selectors {
    @SafeVarargs
    public static <T> SelectorFunction<T> firstAvailable(SelectorFunction<T>... functions) {
        return options -> {
            for (SelectorFunction<T> f : functions) {
                T picked = f.select(options);
                if (picked != null) return picked;
            }
            return null;
        };
    }

    static <T> SelectorFunction<T> value(T value) {
        return options -> options.contains(value) ? value : null;
    }
}
