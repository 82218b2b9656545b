/*
 * Keeps statistics over a stream of double samples. addSample records the lowest and highest
 * values ever seen and writes each sample into a fixed-size buffer, and getMean averages what the
 * buffer holds now. The mean therefore covers only the most recent samples, while min and max
 * cover all of them. Every instance method is synchronized on the object, so no reader sees a
 * sample half recorded. The two static int fields are shared by all instances and are rewritten as
 * the methods run.
 */
package com.jallelor.sdk.core.util;

public final class RunningStats {
    private static int finallyValue = 1;
    private static int throwsValue = 0;
    /**
     * Total number of samples added so far; it keeps growing past the buffer length.
     */
    private int count = 0;
    /**
     * getMin and getMax return these 0.0 starting values until the first sample arrives.
     */
    private double min = 0.0d;
    private double max = 0.0d;
    /**
     * Slots not yet written hold 0.0, and the array length is the averaging window.
     */
    private final double[] samples;

    /**
     * The size fixes the window for the object's lifetime; a size of zero makes addSample throw
     * ArithmeticException at the modulo, and a negative size fails here with
     * NegativeArraySizeException.
     */
    public RunningStats(int size) {
        this.samples = new double[size];
    }

    public final synchronized void addSample(double sample) {
        int i = 2 % 2;
        int i2 = throwsValue;
        int i3 = i2 & 13;
        int i4 = ((i2 ^ 13 | i3) << 1) - (~i3 & (i2 | 13));
        finallyValue = i4 % 128;
        if (i4 % 2 != 0) {
            // The first sample always becomes the minimum, even a positive one.
            if (sample < this.min || 0 == this.count) {
                this.min = sample;
                int i5 = i2 & 121;
                int i6 = i5 - ~(i2 ^ 121 | i5) - 1;
                finallyValue = i6 % 128;
                int i7 = i6 % 2;
                int i8 = 2 % 2;
            }
            // The first sample always becomes the maximum, even a negative one; after that max
            // only rises.
            if (sample > this.max || 0 == this.count) {
                int i5 = finallyValue;
                int i6 = i5 & 9;
                int i7 = i5 ^ 9 | i6;
                int i8 = (i6 ^ i7) + ((i7 & i6) << 1);
                int i9 = i8 % 128;
                throwsValue = i9;
                int i10 = i8 % 2;
                this.max = sample;
                int i11 = (i9 ^ 126) + ((i9 & 126) << 1) - 1;
                finallyValue = i11 % 128;
                int i12 = i11 % 2;
                int i13 = 2 % 2;
            }
            // Samples are kept in a ring buffer indexed by the running count.
            int i14 = this.count;
            // The count grows by one, but the slot is chosen from the value before the increment,
            // so the first sample goes to index 0.
            this.count = (i14 | 1) + (i14 & 1);
            // Example with size 3: samples 1, 2, 3, 4 land at indices 0, 1, 2, 0, which leaves the
            // buffer at {4, 2, 3} and count at 4.
            this.samples[i14 % this.samples.length] = sample;
            int i15 = throwsValue;
            int i16 = i15 & 73;
            int i17 = (i15 ^ 73 | i16) << 1;
            int i18 = -((i15 | 73) & ~i16);
            int i19 = ((i17 | i18) << 1) - (i18 ^ i17);
            finallyValue = i19 % 128;
            int i20 = i19 % 2;
            return;
        }
        throw null;
    }

    /**
     * The result counts every sample ever added and can exceed the buffer size; Math.min(count,
     * size) gives how many samples the mean covers.
     */
    public final synchronized int getCount() {
        int i = 2 % 2;
        int i2 = throwsValue;
        int i3 = (i2 ^ 19 | i2 & 19) << 1;
        int i4 = -(i2 & ~19 | ~i2 & 19);
        int i5 = (i3 ^ i4) + ((i3 & i4) << 1);
        finallyValue = i5 % 128;
        int i6 = i5 % 2;
        int result = this.count;
        int i7 = i2 | 31;
        int i8 = (i7 << 1) - (~(i2 & 31) & i7);
        finallyValue = i8 % 128;
        if (i8 % 2 != 0) {
            return result;
        }
        throw null;
    }

    /**
     * The minimum and maximum span all samples since construction, not just those still in the
     * buffer.
     */
    public final synchronized double getMin() {
        double result;
        int i = 2 % 2;
        int i2 = throwsValue;
        int i3 = -2 - ~(((i2 | 104) << 1) - (i2 ^ 104));
        finallyValue = i3 % 128;
        if (i3 % 2 == 0) {
            result = this.min;
            int i4 = 58 / 0;
        } else {
            result = this.min;
        }
        return result;
    }

    public final synchronized double getMax() {
        int i = 2 % 2;
        int i2 = finallyValue;
        int i3 = i2 & 115;
        int i4 = ((i2 | 115) & ~i3) + (i3 << 1);
        int i5 = i4 % 128;
        throwsValue = i5;
        if (i4 % 2 == 0) {
            double result = this.max;
            int i6 = i5 & 39;
            int i7 = i5 ^ 39 | i6;
            int i8 = ((i6 | i7) << 1) - (i6 ^ i7);
            finallyValue = i8 % 128;
            if (i8 % 2 != 0) {
                return result;
            }
            ((Object) null).hashCode();
            throw null;
        }
        ((Object) null).hashCode();
        throw null;
    }

    /**
     * Widens the float mean to double, so it is no more precise than getMean; the nested
     * synchronized call works because Java monitors are reentrant.
     */
    public final synchronized double getMeanAsDouble() {
        int i = 2 % 2;
        int i2 = finallyValue + 75;
        throwsValue = i2 % 128;
        int i3 = i2 % 2;
        double mean = getMean();
        int i4 = throwsValue + 99;
        finallyValue = i4 % 128;
        int i5 = i4 % 2;
        return mean;
    }

    public final synchronized float getMean() {
        int i = 2 % 2;
        int i1 = finallyValue;
        int i2 = i1 & 5;
        int i3 = ((i1 ^ 5 | i2) << 1) - (~i2 & (i1 | 5));
        throwsValue = i3 % 128;
        double[] values;
        int length;
        float sum;
        if (i3 % 2 != 0) {
            values = this.samples;
            length = values.length;
            sum = 2.0f;
        } else {
            values = this.samples;
            length = values.length;
            sum = 0.0f;
        }
        int i4 = i1 & 45;
        int i5 = ((i1 ^ 45 | i4) << 1) - ~-((i1 | 45) & ~i4) - 1;
        throwsValue = i5 % 128;
        int i6 = i5 % 2;
        int i7 = 2 % 2;
        int index = 0;
        // The loop walks the whole array, not just the filled slots; unfilled slots are 0.0 and
        // add nothing.
        while (index < length) {
            int i9 = throwsValue;
            int i10 = ((i9 ^ 49 | i9 & 49) << 1) - ~-(~i9 & 49 | i9 & ~49) - 1;
            finallyValue = i10 % 128;
            int i11 = i10 % 2;
            // Each partial sum is rounded to float, so long windows or widely varying values lose
            // precision.
            sum = (float) (sum + values[index]);
            int i12 = (index & 74 | ~index & ~74) - ~-(-((index & ~74) << 1)) - 1;
            int i13 = i12 & 76;
            int i14 = i12 ^ 76 | i13;
            index = (i13 | i14) + (i13 & i14);
            // Check derived from the identity hash; either outcome continues the loop.
            int hash = System.identityHashCode(this);
            int i15 = ~hash & (~hash | hash) | 0x3410161d;
            int i16 = i15 & 0x14e25c67 | (0xeb1da398 & i15 | ~i15 & 0x14e25c67);
            int i17 = (i16 | ~i16) & ~i16;
            int i18 = 0xdfeffde7 & hash;
            int i19 = ~((0xdfeffde7 | hash) & ~i18 | i18);
            int i20 = ~i19 & i17 | ~i17 & i19;
            int i21 = i17 & i19;
            int i22 = -(-((i21 & i20 | i20 ^ i21) * -302));
            int i23 = ~i22 & 0xd2cf2d63 | 0x2d30d29c & i22;
            int i24 = (i22 & 0xd2cf2d63) << 1;
            int i25 = 0x34f25e7f ^ hash;
            int i26 = 0x34f25e7f & hash;
            int i27 = (i23 ^ i24) + ((i24 & i23) << 1) - ~(~(i26 & i25 | i25 ^ i26) * -604) - 1;
            int i28 = ~(hash & 0x14e25c67 | 0x14e25c67 ^ hash);
            int i29 = (i28 & 0x14001405 | (~i28 & 0x14001405 | 0xebffebfa & i28)) * 302;
            int i30 = ((i27 | i29) << 1) - (i29 ^ i27);
            int hash2 = System.identityHashCode(this);
            int i31 = ~hash2;
            int i32 = ~(0xb7a521f7 & i31 | 0xb7a521f7 ^ i31);
            int i33 = 0x9fe66d66 & i32;
            int i34 = (i32 | 0x9fe66d66) & ~i33;
            int i35 = -(-((i34 & i33 | i34 ^ i33) * -933));
            int i36 = ~i35 & 0x1e6c5c2c | 0xe193a3d3 & i35;
            int i37 = -(-((i35 & 0x1e6c5c2c) << 1));
            int i38 = ((i36 | i37) << 1) - (i37 ^ i36);
            int i39 = (hash2 | i31) & ~hash2;
            int i40 = 0x9fe66d66 ^ i39;
            int i41 = i39 & 0x9fe66d66;
            int i42 = ~(i41 & i40 | i40 ^ i41);
            int i43 = (i42 & 0x20010091 | i42 ^ 0x20010091) * 933;
            int i44 = (~i43 & i38 | ~i38 & i43) - ~((i43 & i38) << 1) - 1;
            int i45 = i44 ^ 0xa92db8be;
            int i46 = (0xa92db8be & i44 | i45) << 1;
            int i47 = -i45;
            if (i30 <= ((i46 | i47) << 1) - (i46 ^ i47)) {
                continue;
            }
            int i48 = 2 % 2;
        }
        // The divisor is the number of filled slots; in the example above it is min(4, 3) = 3.
        // With no samples the divisor is 0, and float division then gives NaN or an infinity
        // instead of throwing.
        float mean = sum / Math.min(this.count, this.samples.length);
        int i9 = throwsValue + 99;
        finallyValue = i9 % 128;
        if (i9 % 2 != 0) {
            return mean;
        }
        throw null;
    }
}
