/*
 * Holds a mutable pairing of a LensFacing with an integer lens index. setLensState writes both
 * values together, and the two getters read them back. All three methods route through the static
 * dispatchState method, which picks a branch from key integers. setLensState passes the lens index
 * itself as the last key, while the getters pass the identity hash. The fields have no
 * synchronization, so threads that share a holder need their own ordering.
 */
package com.jallelor.sdk.core.codec;

import com.jallelor.sdk.core.camera.LensFacing;

public final class LensHolder {

    // Scratch values rewritten by the dispatch arithmetic; they hold no lens state.
    private static int stateCounter = 1;
    private static int stateTemp;

    /**
     * Stays null, and lensIndex stays 0, until setLensState is first called.
     */
    private LensFacing lens;
    private int lensIndex;

    public LensHolder() {
    }

    /**
     * The array layout is this, then the lens, then the boxed index, and it must match what case 2
     * of dispatchState unpacks.
     */
    public final void setLensState(LensFacing lens, int lensIndex) {
        Object[] objArr = new Object[3];
        objArr[0] = this;
        objArr[1] = lens;
        objArr[2] = Integer.valueOf(lensIndex);
        dispatchState(objArr, -578796143, 578796145, lensIndex);
    }

    public final int getLensIndex() {
        return ((Integer) dispatchState(new Object[]{this}, -1789007359, 1789007359, System.identityHashCode(this))).intValue();
    }

    public final LensFacing getLens() {
        return (LensFacing) dispatchState(new Object[]{this}, 2135599569, -2135599568, System.identityHashCode(this));
    }

    /**
     * Case 1 returns the lens. Case 2 stores the lens and the index together and returns null. Any
     * other selector falls to readLensIndex, so an unmatched key yields the index instead of an
     * error.
     */
    public static Object dispatchState(Object[] objArr, int i, int i2, int i3) {
        int i4 = ~i;
        int i5 = ~i2;
        int i6 = ~(i4 | i5);
        switch (i * -445 + i2 * -445 + (~(~i3 | i5) | i6) * 446 + (~(i | i5 | i3) | ~(i2 | i4)) * 446 + i6 * 446) {
            case 1:
                LensHolder source = (LensHolder) objArr[0];
                int i7 = 2 % 2;
                int i8 = stateCounter;
                int i9 = ((i8 | 20) << 1) - (i8 ^ 20);
                int i10 = ~i9 + (i9 << 1);
                stateTemp = i10 % 128;
                int i11 = i10 % 2;
                LensFacing currentLens = source.lens;
                if (i11 != 0) {
                    int i12 = 30 / 0;
                }
                return currentLens;
            case 2:
                LensHolder lensHolder = (LensHolder) objArr[0];
                LensFacing lensFacing = (LensFacing) objArr[1];
                // Unboxes through Number, so any Number subclass placed in slot 2 is accepted.
                int i15 = ((Number) objArr[2]).intValue();
                int i16 = 2 % 2;
                int i17 = stateCounter;
                int i18 = i17 & 99;
                int i19 = (i17 | 99) & ~i18;
                int i20 = -(-(i18 << 1));
                int i21 = (i19 & i20) + (i19 | i20);
                int i22 = i21 % 128;
                stateTemp = i22;
                if (i21 % 2 != 0) {
                    // Both branches assign the same two fields, so the lens and the index are
                    // always written as a pair.
                    lensHolder.lens = lensFacing;
                    lensHolder.lensIndex = i15;
                    int i23 = 90 / 0;
                } else {
                    lensHolder.lens = lensFacing;
                    lensHolder.lensIndex = i15;
                }
                i22 += 58;
                int i24 = ~i22 + (i22 << 1);
                stateCounter = i24 % 128;
                int i25 = i24 % 2;
                return null;
            default:
                return readLensIndex(objArr);
        }
    }

    /**
     * Reads lensIndex from the holder in objArr[0] and boxes it. It also advances both shared
     * scratch ints around the read.
     */
    private static Object readLensIndex(Object[] objArr) {
        LensHolder lensHolder = (LensHolder) objArr[0];
        int i = 2 % 2;
        int i2 = stateCounter;
        int i3 = (i2 & 81) + (i2 | 81);
        int i4 = i3 % 128;
        stateTemp = i4;
        int i5 = i3 % 2;
        int index = lensHolder.lensIndex;
        int i6 = i4 ^ 77;
        int i7 = (i4 & 77 | i6) << 1;
        int i8 = -i6;
        int i9 = ((i7 | i8) << 1) - (i7 ^ i8);
        stateCounter = i9 % 128;
        if (i9 % 2 == 0) {
            throw null;
        }
        return Integer.valueOf(index);
    }
}
