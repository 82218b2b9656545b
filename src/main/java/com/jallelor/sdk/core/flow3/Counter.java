/*
 * Tracks a fixed size, a running peak that only rises, and a start/end range that starts at 1..1
 * and is replaced whole by setRange. Every public method wraps its arguments in an Object array,
 * with this first, and calls the static dispatch. Dispatch derives a selector from op, seed1 and
 * seed2 and runs the matching reader or writer. The readers and writers also advance two static
 * counters, reduced modulo 128 and shared by all Counter instances. Several of them read one
 * counter and write the other, so each call changes the state the next call starts from.
 */
package com.jallelor.sdk.core.flow3;

public final class Counter {
    /**
     * Fixed at construction; there is no setter.
     */
    private final int size;
    /**
     * Starts at the default 0 and is only ever raised by writePeak, so readings of 0 or below
     * never change it.
     */
    private int peak;
    /**
     * Range bounds start at 1 and change only together through writeRange; nothing checks that
     * start is at most end.
     */
    private int rangeStart;
    private int rangeEnd;

    /**
     * Size is stored unchecked, so zero or negative values are kept as given.
     */
    public Counter(final int size) {
        this.size = size;
        rangeStart = 1;
        rangeEnd = 1;
    }

    // Selects the operation from the combined arguments: 1 = set range, 2 = range end, 3 = range start,
    // 4 = peak, 5 = update peak, otherwise the size.
    public static Object dispatch(Object[] args, int op, int seed1, int seed2) {
        // Selector values 1 to 5 map to the five named operations; any other result reads the
        // size, so an unrecognised op pair behaves like getSize.
        int v0 = 284 * op + -282 * seed1 + -283 * (~(~op | seed1) | ~(~op | seed2)) + 283 * ~(op | ~seed1) + 283 * ~(~op | ~seed1 | seed2);
        if (v0 == 1) {
            return writeRange(args);
        } else if (v0 == 2) {
            return readRangeEnd(args);
        } else if (v0 == 3) {
            return readRangeStart(args);
        } else if (v0 == 4) {
            // Peak is read inline here; this path reads throwsState and writes finallyState.
            Counter self = (Counter) args[0];
            int v1 = 2 % 2;
            int v2 = throwsState;
            int v3 = (v2 & 0x65) + (v2 | 0x65);
            finallyState = v3 % 128;
            int v4 = v3 % 2;
            int result = self.peak;
            int v5 = (((v2 ^ 0x17 | v2 & 0x17) << 1) - (~v2 & 0x17 | v2 & ~0x17));
            finallyState = v5 % 128;
            int v6 = v5 % 2;
            return result;
        } else if (v0 == 5) {
            return writePeak(args);
        } else {
            return readSize(args);
        }
    }

    private static Object readSize(Object[] args) {
        Counter self = (Counter) args[0];
        int v0 = 2 % 2;
        int v1 = finallyState;
        int v2 = (v1 & ~0x6d | ~v1 & 0x6d);
        int v3 = -(-((v1 & 0x6d) << 1));
        int v4 = ((v2 & v3) + (v3 | v2));
        throwsState = v4 % 128;
        int v5 = v4 % 2;
        int result = self.size;
        if (v5 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return result;
    }

    private static Object readRangeStart(Object[] args) {
        Counter self = (Counter) args[0];
        int v0 = 2 % 2;
        int v1 = throwsState;
        int v2 = (v1 & 0x33);
        int v3 = (v1 | 0x33) & ~v2;
        int v4 = -(-(v2 << 1));
        int v5 = ((v3 & v4) + (v3 | v4));
        finallyState = v5 % 128;
        int v6 = v5 % 2;
        // Range start is returned as stored, which is 1 until setRange is first called.
        int result = self.rangeStart;
        if (v6 == 0) {
            int v7 = 82 / 0;
        }
        return result;
    }

    private static Object readRangeEnd(Object[] args) {
        Counter self = (Counter) args[0];
        int v0 = 2 % 2;
        int v1 = finallyState;
        int v2 = (v1 & 0x54) + (v1 | 0x54) - 1;
        throwsState = v2 % 128;
        int v3 = v2 % 2;
        // Range end is read before the identity-hash arithmetic below, which does not change it.
        int result = self.rangeEnd;
        int hash = System.identityHashCode(self);
        int v4 = ~hash;
        int v5 = 0x3463bfdf & v4;
        int v6 = (0x3463bfdf | v4) & ~v5 | v5;
        int v7 = (v6 | ~v6) & ~v6;
        int v8 = v7 & 0x10021150;
        int v9 = (v7 | 0x10021150) & ~v8;
        int v10 = v9 & v8 | v9 ^ v8;
        int v11 = 0xcbfcc62a & hash;
        int v12 = ~v11 & (0xcbfcc62a | hash);
        int v13 = ~hash;
        int v14 = ~(v11 & v12 | v12 ^ v11);
        int v15 = v10 & v14;
        int v16 = -(-(((v10 | v14) & ~v15 | v15) * -68));
        int v17 = (0x3245577b ^ v16) + ((v16 & 0x3245577b) << 1);
        int v18 = v4 | 0x1062975a;
        int v19 = -(-(~(v18 & 0xcbfcc62a | v18 ^ 0xcbfcc62a) * -68));
        int v20 = (v17 ^ v19) + ((v19 & v17) << 1);
        int v21 = ~v13 & 0x340339d5 | 0xcbfcc62a & v13;
        int v22 = v13 & 0x340339d5;
        int v23 = -(-((~(v22 & v21 | v21 ^ v22) | 0x1062975a) * 68));
        int v24 = v20 & v23;
        int v25 = -(-(v23 ^ v20 | v24));
        int v26 = ((v24 | v25) << 1) - (v25 ^ v24);
        int hash1 = System.identityHashCode(self);
        int v27 = ~hash1;
        int v28 = 0xfd7a786b & v27;
        int v29 = (v27 | 0xfd7a786b) & ~v28 | v28;
        int v30 = (v29 | ~v29) & ~v29;
        int v31 = 0x2435e3e1 ^ v30;
        int v32 = v30 & 0x2435e3e1;
        int v33 = (v32 & v31 | v31 ^ v32) * -865;
        int v34 = 0xbd95bd68 & v33;
        int v35 = (v33 | 0xbd95bd68) & ~v34;
        int v36 = -(-(v34 << 1));
        int v37 = ~hash1;
        int v38 = 0x2858794 & v37 | hash1 & 0xfd7a786b;
        int v39 = hash1 & 0x2858794;
        int v40 = ((v35 | v36) << 1) - (v35 ^ v36) + ~(v39 & v38 | v38 ^ v39) * 865;
        int v41 = 0x2435e3e1 ^ v37;
        int v42 = 0x2435e3e1 & v37;
        int v43 = ~(v41 & v42 | v41 ^ v42);
        int v44 = v37 & 0x2858794 | (0xfd7a786b & v37 | ~v37 & 0x2858794);
        int v45 = (v44 | ~v44) & ~v44;
        int v46 = ~v45 & v43 | ~v43 & v45;
        int v47 = v43 & v45;
        int v48 = (v47 & v46 | v46 ^ v47) * 865;
        if (v26 > (v40 ^ v48) + ((v48 & v40) << 1)) {
            ((Object) null).hashCode();
            throw null;
        }
        return result;
    }

    private static Object writePeak(Object[] args) {
        Counter self = (Counter) args[0];
        // args[1] is the Integer boxed from updatePeak's int, read back through Number.intValue.
        int reading = ((Number) args[1]).intValue();
        int v0 = 2 % 2;
        int v1 = throwsState;
        int v2 = (v1 & 0x17) + (v1 | 0x17);
        finallyState = v2 % 128;
        int v3 = v2 % 2;
        if (v3 == 0) {
            int current = self.peak;
            int v4 = 68 / 0;
            if (reading <= current) {
                int v7 = ((v1 ^ 0x77 | v1 & 0x77) << 1) - ~-(v1 & ~0x77 | ~v1 & 0x77) - 1;
                finallyState = v7 % 128;
                if (v7 % 2 == 0) {
                    ((Object) null).hashCode();
                    throw null;
                }
                return null;
            }
        } else if (reading <= self.peak) {
            int v16 = ((v1 ^ 0x77 | v1 & 0x77) << 1) - ~-(v1 & ~0x77 | ~v1 & 0x77) - 1;
            finallyState = v16 % 128;
            if (v16 % 2 == 0) {
                ((Object) null).hashCode();
                throw null;
            }
            return null;
        }
        // Reached only after the comparison above found the reading greater than the peak.
        self.peak = reading;
        int v9 = v1 & 0x11;
        int v10 = v9 - ~-(-(v1 ^ 0x11 | v9)) - 1;
        finallyState = v10 % 128;
        int v11 = v10 % 2;
        int v12 = ((v1 ^ 0x77 | v1 & 0x77) << 1) - ~-(v1 & ~0x77 | ~v1 & 0x77) - 1;
        finallyState = v12 % 128;
        if (v12 % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return null;
    }

    private static Object writeRange(Object[] args) {
        Counter self = (Counter) args[0];
        // Start and end are taken as given; start greater than end, or negative values, are stored
        // unchanged.
        int start = ((Number) args[1]).intValue();
        int end = ((Number) args[2]).intValue();
        int v0 = 2 % 2;
        int v1 = finallyState;
        int v2 = v1 & 0x5b;
        int v3 = (v2 + (v1 ^ 0x5b | v2));
        throwsState = v3 % 128;
        if (v3 % 2 != 0) {
            self.rangeStart = start;
            self.rangeEnd = end;
            ((Object) null).hashCode();
            throw null;
        }
        // Both bounds are written before returning, so a later getRangeStart and getRangeEnd see
        // the pair from the same call.
        self.rangeStart = start;
        self.rangeEnd = end;
        int v4 = v1 & ~0x63 | ~v1 & 0x63;
        int v5 = (v1 & 0x63) << 1;
        int v6 = (v4 & v5) + (v4 | v5);
        throwsState = v6 % 128;
        int v7 = v6 % 2;
        return null;
    }

    /**
     * Static, so every Counter instance shares and advances the same two values; they are plain
     * fields with no synchronization between threads.
     */
    private static int finallyState = 1;
    private static int throwsState = 0;

    public final int getSize() {
        return (int) dispatch(new Object[]{this}, 958649925, -958649925, System.identityHashCode(this));
    }

    public final void updatePeak(final int reading) {
        // The reading itself doubles as seed2, and the result of dispatch is discarded because
        // writePeak returns null.
        dispatch(new Object[]{this, reading}, -1701421717, 1701421722, reading);
    }

    public final int getPeak() {
        return (int) dispatch(new Object[]{this}, -1002058347, 1002058351, System.identityHashCode(this));
    }

    public final int getRangeStart() {
        return (int) dispatch(new Object[]{this}, 1490661651, -1490661648, System.identityHashCode(this));
    }

    public final int getRangeEnd() {
        return (int) dispatch(new Object[]{this}, 2070544954, -2070544952, System.identityHashCode(this));
    }

    public final void setRange(final int start, final int end) {
        // start is passed as seed2; end travels only in the argument array.
        dispatch(new Object[]{this, start, end}, 361138101, -361138100, start);
    }

}
