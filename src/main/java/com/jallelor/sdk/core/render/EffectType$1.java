/*
 * Builds two lookup tables once, when the class is initialized: styleOrdinalMap turns each listed
 * RequestConfig.Style ordinal into a fixed number from 1 to 3, and effectOrdinalMap turns
 * EffectType.Effect ordinals into 1 to 8. Each write sits in its own try block that catches
 * NoSuchFieldError, so a constant absent at runtime leaves its slot at 0 while the other entries
 * are still filled. Alongside the writes, the two static counters are advanced in a fixed
 * sequence.
 */
package com.jallelor.sdk.core.render;

import com.jallelor.sdk.core.flow3.RequestConfig;

final class EffectType$1 {
    /**
     * Both arrays are sized from values().length, so every ordinal is a valid index, and any
     * ordinal not written below reads 0.
     */
    static final int[] effectOrdinalMap;
    static final int[] styleOrdinalMap;
    /**
     * pendingCheck starts at 0 and pendingState at 1; each step adds a positive constant to one
     * counter and stores the sum mod 128, so both stay in 0 to 127.
     */
    private static int pendingCheck;
    private static int pendingState = 1;

    static {
        int[] iArr = new int[RequestConfig.Style.values().length];
        styleOrdinalMap = iArr;
        // A counter update runs only when the array write before it in the same try succeeds, so a
        // missing constant also skips that step.
        try {
            iArr[RequestConfig.Style.SHADED.ordinal()] = 1;
            // With pendingCheck 0, this gives 87, so pendingState becomes 87.
            int i2 = pendingCheck + 87;
            pendingState = i2 % 128;
            int i3 = i2 % 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            styleOrdinalMap[RequestConfig.Style.VIBRANT.ordinal()] = 2;
            int i4 = pendingState;
            // ((x | 41) << 1) - (x ^ 41) equals x + 41; 87 + 41 = 128, so pendingCheck becomes 0.
            int i5 = ((i4 | 41) << 1) - (i4 ^ 41);
            pendingCheck = i5 % 128;
            if (i5 % 2 != 0) {
                int i6 = 3 % 4;
            }
        } catch (NoSuchFieldError unused2) {
        }
        try {
            styleOrdinalMap[RequestConfig.Style.CLASSIC.ordinal()] = 3;
            int i7 = pendingCheck;
            int i8 = (i7 & 29) + (i7 | 29);
            pendingState = i8 % 128;
            if (i8 % 2 == 0) {
                int i9 = 4 / 2;
            }
        } catch (NoSuchFieldError unused3) {
        }
        int[] iArr2 = new int[EffectType.Effect.values().length];
        effectOrdinalMap = iArr2;
        try {
            iArr2[EffectType.Effect.FLASHING_LITE.ordinal()] = 1;
            int i10 = pendingState;
            int i11 = i10 & 10;
            int i12 = i10 | 10;
            // (a & b) + (a | b) equals a + b, so this computes pendingState + 9; from 29 it gives
            // 38.
            int i13 = (i11 & i12) + (i12 | i11) - 1;
            pendingCheck = i13 % 128;
            int i14 = i13 % 2;
        } catch (NoSuchFieldError unused4) {
        }
        try {
            effectOrdinalMap[EffectType.Effect.COMPOSED_LITE.ordinal()] = 2;
            int i15 = pendingCheck;
            int i16 = ((i15 | 3) << 1) - (i15 ^ 3);
            pendingState = i16 % 128;
            if (i16 % 2 != 0) {
                int i17 = 2 % 2;
            }
        } catch (NoSuchFieldError unused5) {
        }
        try {
            effectOrdinalMap[EffectType.Effect.SOBEL_LITE.ordinal()] = 3;
            int i18 = pendingState;
            int i19 = (i18 & 79) + (i18 | 79);
            pendingCheck = i19 % 128;
            if (i19 % 2 == 0) {
                int i20 = 2 % 2;
            }
        } catch (NoSuchFieldError unused6) {
        }
        try {
            effectOrdinalMap[EffectType.Effect.COLOR_ADJUSTMENT_LITE.ordinal()] = 4;
            int i21 = pendingState + 19;
            pendingCheck = i21 % 128;
            int i22 = i21 % 2;
        } catch (NoSuchFieldError unused7) {
        }
        try {
            effectOrdinalMap[EffectType.Effect.CROP.ordinal()] = 5;
            int i23 = pendingState;
            int i24 = i23 ^ 77;
            // Because -78 is ~77, the expression reduces to pendingState + 77; with 41 the result
            // is 118.
            int i25 = (((i23 & 77) | i24) << 1) - (((~i23) & 77) | (i23 & (-78)));
            pendingCheck = i25 % 128;
            if (i25 % 2 == 0) {
                int i26 = 2 % 2;
            }
        } catch (NoSuchFieldError unused8) {
        }
        try {
            effectOrdinalMap[EffectType.Effect.BLUR_WITH_HOVAL.ordinal()] = 6;
            int i27 = pendingCheck;
            int i28 = i27 & 107;
            // The expression reduces to pendingCheck + 107; 118 + 107 = 225, and 225 mod 128 gives
            // 97.
            int i29 = (((i27 ^ 107) | i28) << 1) - (i27 ^ 107);
            pendingState = i29 % 128;
            int i30 = i29 % 2;
        } catch (NoSuchFieldError unused9) {
        }
        try {
            effectOrdinalMap[EffectType.Effect.VIGNETTE.ordinal()] = 7;
            int i31 = pendingCheck;
            int i32 = (i31 ^ 75) + ((i31 & 75) << 1);
            pendingState = i32 % 128;
            if (i32 % 2 == 0) {
                int i33 = 2 / 2;
            }
        } catch (NoSuchFieldError unused10) {
        }
        try {
            effectOrdinalMap[EffectType.Effect.ROUND_CORNERS_MASK.ordinal()] = 8;
            int i34 = pendingState;
            // When every earlier write succeeds, pendingState is 65 here, so the sum is 110; that
            // is even, and the branch below is not entered.
            int i35 = ((i34 | 45) << 1) - (i34 ^ 45);
            pendingCheck = i35 % 128;
            if (i35 % 2 != 0) {
                int i36 = 89 / 0;
            }
        } catch (NoSuchFieldError unused11) {
        }
    }
}
