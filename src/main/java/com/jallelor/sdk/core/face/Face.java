/*
 * Holds an immutable face quality score and bounds rectangle. Each public getter and toString
 * packs this into a one-element array and calls the static dispatch with a fixed op and seed1 plus
 * the identity hash as seed2. Dispatch computes a selector from those three ints and routes the
 * call to the matching reader. Every reader also updates two static counters, reduced modulo 128,
 * that are shared by all Face instances.
 */
package com.jallelor.sdk.core.face;

import android.graphics.RectF;

/**
 * Holds a face quality score and the face bounds.
 */
public final class Face {
    /**
     * Face quality score.
     */
    private final double quality;
    /**
     * Face bounds.
     */
    private final RectF bounds;

    /**
     * @param quality Face quality score.
     * @param bounds  Face bounds.
     */
    public Face(final double quality, final RectF bounds) {
        // Stores the reference as given with no null check, so getBounds returns this same RectF
        // and changes made through that reference show in the Face.
        this.quality = quality;
        this.bounds = bounds;
    }

    // Selects the accessor from the combined operation arguments: 1 = bounds, 2 = quality, otherwise the description.
    public static Object dispatch(Object[] args, int op, int seed1, int seed2) {
        // Only selector values 1 and 2 pick a reader; any other value, including one from an
        // unexpected op pair, falls through to describe.
        int v0 = -55 * op + -55 * seed1 + 56 * (~(op | seed2) | seed1) + -56 * ~(op | seed1) + 56 * (op | ~(seed1 | ~seed2));
        if (v0 == 1) {
            return readBounds(args);
        } else if (v0 == 2) {
            Face self = (Face) args[0];
            int v1 = 2 % 2;
            int v2 = finallyState;
            int v3 = (((v2 ^ 0x11 | v2 & 0x11) << 1) - (v2 & ~0x11 | ~v2 & 0x11));
            throwsState = v3 % 128;
            int v4 = v3 % 2;
            double result = self.quality;
            int v5 = ((v2 & 0x65) - ~(v2 | 0x65) - 1);
            throwsState = v5 % 128;
            int v6 = v5 % 2;
            return result;
        } else {
            return describe(args);
        }
    }

    private static Object readBounds(Object[] args) {
        Face self = (Face) args[0];
        int v0 = 2 % 2;
        int v1 = finallyState;
        int v2 = (((v1 ^ 0x3b | v1 & 0x3b) << 1) - ~-(v1 & ~0x3b | ~v1 & 0x3b) - 1);
        throwsState = v2 % 128;
        int v3 = v2 % 2;
        RectF result = self.bounds;
        if (v3 != 0) {
            int v4 = 68 / 0;
        }
        int v4 = (v1 & 0x25);
        int v5 = -(-(v1 ^ 0x25 | v4));
        int v6 = (((v4 | v5) << 1) - (v4 ^ v5));
        throwsState = v6 % 128;
        int v7 = v6 % 2;
        return result;
    }

    private static Object describe(Object[] args) {
        Face self = (Face) args[0];
        int v0 = 2 % 2;
        // Builds text like Face[0.87] RectF(10.0, 20.0, 110.0, 140.0) from the quality and the
        // bounds' own toString; null bounds raises NullPointerException here.
        String result = (new StringBuilder()).append("Face[").append(self.quality).append("] ").append(self.bounds.toString()).toString();
        int v1 = throwsState;
        int v2 = (((v1 ^ 0x65 | v1 & 0x65) << 1) - (~v1 & 0x65 | v1 & ~0x65));
        finallyState = v2 % 128;
        if (v2 % 2 == 0) {
            throw null;
        }
        return result;
    }

    private static int finallyState = 1;
    private static int throwsState = 0;

    /**
     * @return Face bounds.
     */
    public final RectF getBounds() {
        return (RectF) dispatch(new Object[]{this}, 901769751, -901769750, System.identityHashCode(this));
    }

    /**
     * @return Face quality score.
     */
    public final double getQuality() {
        // The Double returned by dispatch is unboxed by the cast.
        return (double) dispatch(new Object[]{this}, 429938860, -429938858, System.identityHashCode(this));
    }

    /**
     * @return String representation of face object.
     */
    @Override
    public final String toString() {
        return (String) dispatch(new Object[]{this}, 1734435262, -1734435262, System.identityHashCode(this));
    }


}
