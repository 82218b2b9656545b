/*
 * Holds a uniform scale and two offsets for a view and animates them toward values derived from a
 * destination rectangle and a bitmap size. Every public method packs its arguments into an Object
 * array and calls dispatch, which picks an implementation from the sum of two int keys. layout is
 * the main path: applyLayout reads base width and height from WindowProvider, computes a target
 * scale and offsets, then builds three 400 ms animators whose listeners write back into the
 * fields. The animators run together, started through a post to the main looper. Two static
 * counters are shared by all instances and are advanced on each routed call, and their parity
 * picks between alternative paths in several cases.
 */
package com.jallelor.sdk.core.view;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.Size;

import com.jallelor.sdk.core.window.WindowProvider;

import java.util.Locale;

public final class ViewHandle {

    // Branch counters, updated on every dispatched call
    private static int stepCount = 1;
    /**
     * Starts at 0; each write stores the new value modulo 128, like stepCount, and its parity
     * picks the path in the next routed call.
     */
    private static int stepMark;

    /**
     * scaleX and scaleY start at 1 and are only ever assigned together with the same value, so
     * they stay equal.
     */
    private float scaleX = 1.0F;
    private float scaleY = 1.0F;
    /**
     * Offsets start at 0.5; the offset listeners write them, the getters read them, and
     * applyLayout uses them as the start values of its offset animations.
     */
    private float offsetX = 0.5F;
    private float offsetY = 0.5F;

    // Routes each call to its implementation by the key computed from the three ints
    public static Object dispatch(Object[] args, int selector, int shift, int salt) {
        int notSelector = ~selector;
        int notSalt = ~salt;
        int notShift = ~shift;
        int selectorOrNotSalt = selector | notSalt;
        // The bitwise terms reduce, bit by bit, to selector + shift, so salt never affects the
        // case chosen. For example, setScale passes -167077319 and 167077325, giving 6
        // (assignScale), and toString passes 341597167 and -341597167, giving 0, which falls
        // through to default.
        switch (selector * 905 + shift * -903 + (~(notSelector | salt) | ~(notSalt | shift)) * -1808
                + (~(selectorOrNotSalt | shift) | ~(notSelector | notShift | salt)) * 904
                + (~selectorOrNotSalt | (~(shift | notSelector) | ~(salt | notShift))) * 904) {
            // Builds a 400 ms animator from args[1] to args[2] whose updates go to the handle's
            // scale fields through onScaleChanged, which routes to case 2.
            case 1:
                {
                    ViewHandle handle = (ViewHandle) args[0];
                    float from = ((Number) args[1]).floatValue();
                    float to = ((Number) args[2]).floatValue();
                    int zero = 2 % 2;
                    // These bitwise forms add 27 to stepMark, storing the sum modulo 128 in
                    // stepCount.
                    int mark = stepMark;
                    int doubled = (mark ^ 0x1b | mark & 0x1b) << 1;
                    int negated = -(0x1b & ~mark | mark & ~0x1b);
                    int next = (doubled ^ negated) + ((negated & doubled) << 1);
                    stepCount = next % 128;
                    ValueAnimator animator;
                    ValueAnimator.AnimatorUpdateListener listener;
                    if (next % 2 == 0) {
                        float[] values = new float[2];
                        values[0] = from;
                        values[0] = to;
                        animator = ValueAnimator.ofFloat(values);
                        animator.setDuration(400L);
                        listener = animation -> handle.onScaleChanged(animation);
                    } else {
                        // ValueAnimator.ofFloat interpolates between the two values, so the
                        // animated value is a Float, as updateScale expects.
                        animator = ValueAnimator.ofFloat(from, to);
                        animator.setDuration(400L);
                        listener = animation -> handle.onScaleChanged(animation);
                    }
                    animator.addUpdateListener(listener);
                    int after = stepMark + 121;
                    stepCount = after % 128;
                    int parity = after % 2;
                    return animator;
                }
            case 2:
                return updateScale(args);
            case 3:
                return startAnimation(args);
            case 4:
                return readOffsetY(args);
            // Listener target for the offsetY animation; this stores the animator's current value
            // in the handle's offsetY.
            case 5:
                {
                    ViewHandle handle = (ViewHandle) args[0];
                    ValueAnimator animator = (ValueAnimator) args[1];
                    int zero = 2 % 2;
                    int count = stepCount;
                    // (count & 0x7b) + (count | 0x7b) equals count + 123, which is stored modulo
                    // 128.
                    int next = (count & 0x7b) + (count | 0x7b);
                    stepMark = next % 128;
                    int parity = next % 2;
                    handle.offsetY = ((Float) animator.getAnimatedValue()).floatValue();
                    int mark = stepMark;
                    int after = (mark & 0xf) + (mark | 0xf);
                    stepCount = after % 128;
                    int afterParity = after % 2;
                    return null;
                }
            case 6:
                return assignScale(args);
            case 7:
                return readOffsetX(args);
            // Converts an integer ratio to a float scale and applies it to both axes through case
            // 6.
            case 8:
                {
                    Object[] scaleArgs = new Object[2];
                    ViewHandle handle = (ViewHandle) (scaleArgs[0] = (ViewHandle) args[0]);
                    int numerator = ((Number) args[1]).intValue();
                    int denominator = ((Number) args[2]).intValue();
                    int zero = 2 % 2;
                    int next = stepCount + 27;
                    stepMark = next % 128;
                    int parity = next % 2;
                    // Float division: 3 and 2 give 1.5; a zero denominator yields Infinity, or NaN
                    // when the numerator is also zero, rather than an exception.
                    scaleArgs[1] = (float) numerator / denominator;
                    // Key sum is 6, so this reaches assignScale with the computed scale in
                    // scaleArgs[1].
                    dispatch(scaleArgs, -167077319, 167077325, System.identityHashCode(handle));
                    int count = stepCount;
                    int xored = count ^ 0x57;
                    int carried = (count & 0x57) << 1;
                    int after = (xored ^ carried) + ((carried & xored) << 1);
                    stepMark = after % 128;
                    int afterParity = after % 2;
                    return null;
                }
            case 9:
                return readScaleY(args);
            case 10:
                return interpolateValue(args);
            // Builds a bare 400 ms float animator from args[0] to args[1]; callers attach their
            // own update listeners.
            case 11:
                {
                    float from = ((Number) args[0]).floatValue();
                    float to = ((Number) args[1]).floatValue();
                    int zero = 2 % 2;
                    int count = stepCount;
                    int next = (count & 0x4b) + (count | 0x4b);
                    stepMark = next % 128;
                    int parity = next % 2;
                    ValueAnimator animator = ValueAnimator.ofFloat(from, to).setDuration(400L);
                    int later = stepCount;
                    int masked = later & 0x37;
                    int merged = later ^ 0x37 | masked;
                    int after = (masked & merged) + (merged | masked);
                    stepMark = after % 128;
                    int afterParity = after % 2;
                    return animator;
                }
            // Returns the int that WindowProvider.dispatch gives for this key; baseHeight and
            // applyLayout treat it as the base height.
            case 12:
                {
                    int zero = 2 % 2;
                    int next = stepCount + 121;
                    stepMark = next % 128;
                    int parity = next % 2;
                    int height = ((Integer) WindowProvider.dispatch(new Object[0], -466294394,
                            466294403, (int) System.currentTimeMillis())).intValue();
                    int count = stepCount;
                    int after = (count & ~0x23 | ~count & 0x23) - ~((count & 0x23) << 1) - 1;
                    stepMark = after % 128;
                    int afterParity = after % 2;
                    return height;
                }
            // Returns the int that WindowProvider.dispatch gives for this key; baseWidth and
            // applyLayout treat it as the base width.
            case 13:
                {
                    int zero = 2 % 2;
                    int mark = stepMark;
                    int xored = mark ^ 0x3d;
                    int carried = (mark & 0x3d) << 1;
                    int next = (xored ^ carried) + ((carried & xored) << 1);
                    stepCount = next % 128;
                    int parity = next % 2;
                    int width = ((Integer) WindowProvider.dispatch(new Object[0], -130268272,
                            130268278, (int) System.currentTimeMillis())).intValue();
                    int later = stepMark;
                    int after = ((later | 0x11) << 1) - (later ^ 0x11);
                    stepCount = after % 128;
                    int afterParity = after % 2;
                    return width;
                }
            case 14:
                return readScaleX(args);
            case 15:
                return updateOffsetX(args);
            case 16:
                return applyLayout(args);
            // Reached by key 0 from toString and by any key without a case; it formats the four
            // fields.
            default:
                {
                    Object[] formatArgs = new Object[4];
                    ViewHandle handle = (ViewHandle) args[0];
                    int zero = 2 % 2;
                    int count = stepCount;
                    int masked = count & 0x3d;
                    int next = ((count ^ 0x3d | masked) << 1) - ~-((count | 0x3d) & ~masked) - 1;
                    stepMark = next % 128;
                    int parity = next % 2;
                    Locale locale = Locale.getDefault();
                    formatArgs[0] = handle.scaleX;
                    formatArgs[1] = handle.scaleY;
                    formatArgs[2] = handle.offsetX;
                    formatArgs[3] = handle.offsetY;
                    // Uses the default locale, so the decimal separator can differ by device. A
                    // fresh handle gives {sX=1.000,sY=1.000,offX=0.500,offY=0.500} under a locale
                    // that uses a dot.
                    String text = String.format(locale, "{sX=%.3f,sY=%.3f,offX=%.3f,offY=%.3f}", formatArgs);
                    int later = stepCount;
                    int after = ((later | 9) << 1) - (later ^ 9);
                    stepMark = after % 128;
                    int afterParity = after % 2;
                    return text;
                }
        }
    }

    /**
     * Backs getScaleX (key 14). The bitwise forms add 9 to stepMark to get the next stepCount, and
     * the field is read before the counters change again.
     */
    private static Object readScaleX(Object[] args) {
        ViewHandle handle = (ViewHandle) args[0];
        int zero = 2 % 2;
        int mark = stepMark;
        int merged = mark | 9;
        int doubled = merged << 1;
        int negated = -(~(mark & 9) & merged);
        int next = (doubled ^ negated) + ((negated & doubled) << 1);
        int count = next % 128;
        stepCount = count;
        int parity = next % 2;
        float scaleX = handle.scaleX;
        if (parity == 0) {
            throw null;
        }
        int masked = count & 0x53;
        int after = ((count | 0x53) & ~masked) + (masked << 1);
        stepMark = after % 128;
        if (after % 2 != 0) {
            int trap = 13 / 0;
            return scaleX;
        }
        return scaleX;
    }

    /**
     * Backs getScaleY (key 9). The bitwise forms add 113 (0x71) to stepCount, storing the result
     * in stepMark.
     */
    private static Object readScaleY(Object[] args) {
        ViewHandle handle = (ViewHandle) args[0];
        int zero = 2 % 2;
        int count = stepCount;
        int masked = count & 0x71;
        int merged = -(-(count | 0x71));
        int next = (masked ^ merged) + ((merged & masked) << 1);
        int mark = next % 128;
        stepMark = mark;
        int parity = next % 2;
        float scaleY = handle.scaleY;
        if (parity != 0) {
            throw null;
        }
        int after = (mark & 0x25) - ~(mark | 0x25) - 1;
        stepCount = after % 128;
        if (after % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return scaleY;
    }

    /**
     * Backs getOffsetX (key 7). (mark & 0x65) + (mark | 0x65) adds 101 to stepMark.
     */
    private static Object readOffsetX(Object[] args) {
        ViewHandle handle = (ViewHandle) args[0];
        int zero = 2 % 2;
        int mark = stepMark;
        int next = (mark & 0x65) + (mark | 0x65);
        stepCount = next % 128;
        int parity = next % 2;
        float offsetX = handle.offsetX;
        if (parity == 0) {
            throw null;
        }
        return offsetX;
    }

    /**
     * Backs getOffsetY (key 4). The bitwise form adds 67 (0x43) to stepMark.
     */
    private static Object readOffsetY(Object[] args) {
        ViewHandle handle = (ViewHandle) args[0];
        int zero = 2 % 2;
        int mark = stepMark;
        int masked = mark & 0x43;
        int next = (~masked & (mark | 0x43)) - ~(masked << 1) - 1;
        stepCount = next % 128;
        int parity = next % 2;
        float offsetY = handle.offsetY;
        if (parity == 0) {
            throw null;
        }
        mark += 115;
        stepCount = mark % 128;
        if (mark % 2 == 0) {
            int trap = 9 / 0;
            return offsetY;
        }
        return offsetY;
    }

    /**
     * Converts a pixel position into an offset value relative to an extent and a scale (key 10).
     * The bitwise forms add 111 to stepMark, and the parity of that sum picks between the two
     * formulas below.
     */
    private static Object interpolateValue(Object[] args) {
        float position = ((Number) args[0]).floatValue();
        float extent = ((Number) args[1]).floatValue();
        float scale = ((Number) args[2]).floatValue();
        int zero = 2 % 2;
        int mark = stepMark;
        int doubled = (mark ^ 0x6f | mark & 0x6f) << 1;
        int negated = -(~mark & 0x6f | mark & ~0x6f);
        int next = ((doubled | negated) << 1) - (negated ^ doubled);
        int count = next % 128;
        stepCount = count;
        int parity = next % 2;
        float ratio = position / extent;
        // On the odd path the result is (position / extent) * scale / (scale - 1). For example,
        // 250, 1000 and 2 give 0.25 * 2 / 1 = 0.5. A scale of exactly 1 divides by zero and yields
        // Infinity or NaN.
        float result = parity == 0 ? ratio - scale - (scale + 1.0F) : ratio * scale / (scale - 1.0F);
        int xored = count ^ 0x7b;
        int carried = (count & 0x7b | xored) << 1;
        int negatedXor = -xored;
        int after = (carried ^ negatedXor) + ((negatedXor & carried) << 1);
        stepMark = after % 128;
        if (after % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return result;
    }

    /**
     * Target of layout (key 16). It compares aspect ratios to decide whether the bitmap fits the
     * base by width or by height, derives the target scale and offsets, then animates from the
     * current field values to them.
     */
    private static Object applyLayout(Object[] args) {
        ViewHandle handle = (ViewHandle) args[0];
        Rect destination = (Rect) args[1];
        Size bitmap = (Size) args[2];
        int zero = 2 % 2;
        int mark = stepMark;
        int masked = mark & 0xb;
        int next = masked + (mark ^ 0xb | masked);
        stepCount = next % 128;
        float scale;
        float offsetX;
        float offsetY;
        resolved: {
            float bitmapRatio;
            float baseRatio;
            widthFit: {
                if (next % 2 == 0) {
                    bitmapRatio = (float) bitmap.getWidth() % bitmap.getHeight();
                    baseRatio = (float) ((Integer) dispatch(new Object[0], -2033599483, 2033599496,
                            (int) System.currentTimeMillis())).intValue() + ((Integer) dispatch(new Object[0], -1541130952,
                            1541130964, (int) System.currentTimeMillis())).intValue();
                    if (!(baseRatio < bitmapRatio)) {
                        break widthFit;
                    }
                } else {
                    // Aspect ratio of the bitmap as width over height; a zero height yields
                    // Infinity or NaN.
                    bitmapRatio = (float) bitmap.getWidth() / bitmap.getHeight();
                    // Base aspect ratio, from the base width (key 13) over the base height (key
                    // 12).
                    baseRatio = (float) ((Integer) dispatch(new Object[0], -2033599483, 2033599496,
                            (int) System.currentTimeMillis())).intValue() / ((Integer) dispatch(new Object[0], -1541130952,
                            1541130964, (int) System.currentTimeMillis())).intValue();
                    // When the base is relatively narrower than the bitmap, fall into the
                    // width-fit block; otherwise the break jumps to the height-fit block below.
                    if (!(baseRatio < bitmapRatio)) {
                        break widthFit;
                    }
                }
                // Base view is narrower than the bitmap: fit by the base width
                Object[] offsetYArgs = new Object[3];
                Object[] offsetXArgs = new Object[3];
                // The bitmap scaled to the full base width, keeping its aspect ratio.
                Size scaled = new Size(baseWidth(), (int) (baseWidth() / bitmapRatio));
                float destinationScale = (float) destination.width() / bitmap.getWidth();
                int targetWidth = (int) (scaled.getWidth() * destinationScale);
                Size target = new Size(targetWidth, (int) (targetWidth / baseRatio));
                // Scale is the base height over the height of a base-shaped box whose width
                // matches the destination's share of the scaled bitmap. Example: base 1000x2000
                // and bitmap 2000x1000 give scaled 1000x500. A destination 1000 wide gives factor
                // 0.5, target 500x1000, and scale 2000/1000 = 2.
                scale = (float) ((Integer) dispatch(new Object[0], -1541130952, 1541130964, (int) System.currentTimeMillis()))
                        .intValue() / target.getHeight();
                // Destination left edge mapped into scaled-bitmap pixels; with the example and
                // left 500, 500 * 1000/2000 = 250.
                float left = destination.left * (scaled.getWidth() * 1.0F / bitmap.getWidth());
                int height = bitmap.getHeight();
                int negBottom = -destination.bottom;
                int identity = System.identityHashCode(handle);
                // Vertical position term, mixed with the handle's identity hash
                int bottomPart = negBottom * 522;
                int heightPart = -(-(height * -520));
                int partsAnd = bottomPart & heightPart;
                int partsXor = (bottomPart | heightPart) & ~partsAnd;
                int partsCarry = partsAnd << 1;
                int partsSum = ((partsXor | partsCarry) << 1) - (partsXor ^ partsCarry);
                int notIdentity = ~identity;
                int allBits = ~identity | identity;
                int notIdentityMasked = notIdentity & allBits;
                int neitherHeight = ~(notIdentityMasked ^ height | notIdentityMasked & height);
                int bottomMix = (negBottom ^ neitherHeight | neitherHeight & negBottom) * -1042;
                int mixAnd = partsSum & bottomMix;
                int mixOr = -(-(partsSum ^ bottomMix | mixAnd));
                int mixSum = (mixAnd & mixOr) + (mixAnd | mixOr);
                int heightIdentity = (height ^ identity | height & identity) * 521;
                int sumAnd = mixSum & heightIdentity;
                int sumOr = heightIdentity ^ mixSum | sumAnd;
                int runningSum = ((sumAnd | sumOr) << 1) - (sumAnd ^ sumOr);
                int notBottom = ~negBottom;
                int notBottomCopy = ~negBottom;
                int notBottomMasked = notBottom & (notBottomCopy | negBottom);
                int notHeight = ~height;
                int bottomHeightXor = ~notBottomMasked & notHeight | ~notHeight & notBottomMasked;
                int bottomHeightAnd = notHeight & notBottomMasked;
                int bottomHeightOr = bottomHeightXor & bottomHeightAnd | bottomHeightXor ^ bottomHeightAnd;
                int bottomHeightNor = (bottomHeightOr | ~bottomHeightOr) & ~bottomHeightOr;
                int bottomIdentityAnd = notBottom & identity;
                int bottomIdentityXor = (identity | notBottom) & ~bottomIdentityAnd;
                int bottomIdentityNor = ~(bottomIdentityXor & bottomIdentityAnd | bottomIdentityXor ^ bottomIdentityAnd);
                int norAnd = bottomHeightNor & bottomIdentityNor;
                int norXor = (bottomHeightNor | bottomIdentityNor) & ~norAnd;
                int norOr = norXor & norAnd | norXor ^ norAnd;
                int notIdentityAgain = notIdentity & allBits;
                int identityBottomXor = notIdentityAgain & notBottomCopy | ~notIdentityAgain & negBottom;
                int identityBottomAnd = notIdentityAgain & negBottom;
                int identityBottomOr = identityBottomAnd & identityBottomXor | identityBottomXor ^ identityBottomAnd;
                int withHeightAnd = identityBottomOr & height;
                int withHeightOr = (identityBottomOr | height) & ~withHeightAnd | withHeightAnd;
                int withHeightNot = (withHeightOr | ~withHeightOr) & ~withHeightOr;
                int combinedXor = ~withHeightNot & norOr | ~norOr & withHeightNot;
                int combinedAnd = norOr & withHeightNot;
                int combinedPart = (combinedAnd & combinedXor | combinedXor ^ combinedAnd) * 521;
                int totalAnd = runningSum & combinedPart;
                // The bitwise sum above reduces to bitmap height minus destination bottom, and the
                // identity hash cancels out. It is then mapped to scaled pixels: with height 1000
                // and bottom 750, (1000 - 750) * 500/1000 = 125.
                float top = (((combinedPart | runningSum) & ~totalAnd) + (totalAnd << 1))
                        * (scaled.getHeight() * 1.0F / bitmap.getHeight());
                int baseHeightValue = ((Integer) dispatch(new Object[0], -1541130952, 1541130964,
                        (int) System.currentTimeMillis())).intValue();
                int negScaledHeight = -scaled.getHeight();
                float baseWidthFloat = ((Integer) dispatch(new Object[0], -2033599483, 2033599496, (int) System.currentTimeMillis()))
                        .intValue();
                offsetXArgs[0] = left;
                offsetXArgs[1] = baseWidthFloat;
                offsetXArgs[2] = scale;
                // Horizontal offset through interpolateValue (key 10): with the example, 250 over
                // 1000 at scale 2 gives 0.5.
                offsetX = ((Float) dispatch(offsetXArgs, 397672546, -397672536, (int) System.currentTimeMillis())).floatValue();
                float baseHeightFloat = ((Integer) dispatch(new Object[0], -1541130952, 1541130964, (int) System.currentTimeMillis()))
                        .intValue();
                // The bitwise part equals baseHeight - scaled height, so half of the unused
                // vertical space is added to top. In the example, (2000 - 500) / 2 + 125 = 875,
                // which interpolates to 0.875.
                offsetYArgs[0] = ((baseHeightValue & negScaledHeight) - ~(baseHeightValue | negScaledHeight) - 1) / 2.0F + top;
                offsetYArgs[1] = baseHeightFloat;
                offsetYArgs[2] = scale;
                offsetY = ((Float) dispatch(offsetYArgs, 397672546, -397672536, (int) System.currentTimeMillis())).floatValue();
                int later = stepMark;
                int laterMasked = later & 0x77;
                int laterRest = (later | 0x77) & ~laterMasked;
                int laterCarry = laterMasked << 1;
                int after = (laterRest & laterCarry) + (laterRest | laterCarry);
                stepCount = after % 128;
                if (after % 2 == 0) {
                    int remainder = 5 % 2;
                }
                // Skips the height-fit block so that scale and both offsets keep the width-fit
                // values.
                break resolved;
            }
            // Otherwise fit by the base height
            Object[] offsetYArgs = new Object[3];
            Object[] offsetXArgs = new Object[3];
            // Height fit: the bitmap is scaled to the full base height, and the destination's
            // height share sets the target.
            Size scaled = new Size((int) (baseHeight() * bitmapRatio), baseHeight());
            float destinationScale = (float) destination.height() / bitmap.getHeight();
            int targetHeight = (int) (scaled.getHeight() * destinationScale);
            Size target = new Size((int) (targetHeight * baseRatio), targetHeight);
            scale = (float) ((Integer) dispatch(new Object[0], -1541130952, 1541130964, (int) System.currentTimeMillis()))
                    .intValue() / target.getHeight();
            float left = destination.left * (scaled.getWidth() * 1.0F / bitmap.getWidth());
            int height = bitmap.getHeight();
            int negBottom = -destination.bottom;
            int common = height & negBottom;
            // (height & negBottom) + (height | negBottom) is height plus negBottom, the same top
            // term as in the width-fit block.
            float top = (common + (negBottom ^ height | common)) * (scaled.getHeight() * 1.0F / bitmap.getHeight());
            int baseWidthValue = ((Integer) dispatch(new Object[0], -2033599483, 2033599496, (int) System.currentTimeMillis()))
                    .intValue();
            int negScaledWidth = -scaled.getWidth();
            int widthAnd = baseWidthValue & negScaledWidth;
            int widthOr = negScaledWidth ^ baseWidthValue | widthAnd;
            float baseWidthFloat = ((Integer) dispatch(new Object[0], -2033599483, 2033599496, (int) System.currentTimeMillis()))
                    .intValue();
            // The bitwise part equals baseWidth - scaled width, so half of the unused horizontal
            // space is added to left; the vertical offset gets no such term here.
            offsetXArgs[0] = ((widthAnd ^ widthOr) + ((widthOr & widthAnd) << 1)) / 2.0F + left;
            offsetXArgs[1] = baseWidthFloat;
            offsetXArgs[2] = scale;
            offsetX = ((Float) dispatch(offsetXArgs, 397672546, -397672536, (int) System.currentTimeMillis())).floatValue();
            float baseHeightFloat = ((Integer) dispatch(new Object[0], -1541130952, 1541130964, (int) System.currentTimeMillis()))
                    .intValue();
            offsetYArgs[0] = top;
            offsetYArgs[1] = baseHeightFloat;
            offsetYArgs[2] = scale;
            offsetY = ((Float) dispatch(offsetYArgs, 397672546, -397672536, (int) System.currentTimeMillis())).floatValue();
            int count = stepCount;
            int xored = count & ~0x23 | ~count & 0x23;
            int carried = (count & 0x23) << 1;
            int after = (xored ^ carried) + ((carried & xored) << 1);
            stepMark = after % 128;
            int parity = after % 2;
        }
        Object[] scaleArgs = new Object[3];
        float currentScale = handle.scaleX;
        scaleArgs[0] = handle;
        scaleArgs[1] = currentScale;
        scaleArgs[2] = scale;
        // Key sum 1 builds the scale animator from the current scaleX, already wired to update
        // both scale fields.
        ValueAnimator scaleAnimator = (ValueAnimator) dispatch(scaleArgs, 2070260021, -2070260020, System.identityHashCode(handle));
        // Key sum 11 builds plain offset animators starting from the current offsets; the
        // listeners added next route to cases 15 and 5.
        ValueAnimator offsetXAnimator = (ValueAnimator) dispatch(new Object[]{handle.offsetX, offsetX}, 31186045, -31186034,
                (int) System.currentTimeMillis());
        ValueAnimator offsetYAnimator = (ValueAnimator) dispatch(new Object[]{handle.offsetY, offsetY}, 31186045, -31186034,
                (int) System.currentTimeMillis());
        offsetXAnimator.addUpdateListener(animation -> handle.onOffsetXChanged(animation));
        offsetYAnimator.addUpdateListener(animation -> handle.onOffsetYChanged(animation));
        AnimatorSet set = new AnimatorSet();
        // All three animators start together.
        set.play(scaleAnimator).with(offsetXAnimator).with(offsetYAnimator);
        // Starting is posted to the main looper because ValueAnimator needs a Looper thread; this
        // lets layout be called from other threads. The set is started later through case 3.
        new Handler(Looper.getMainLooper())
                .post(() -> dispatch(new Object[]{set}, 857068620, -857068617, (int) System.currentTimeMillis()));
        int finalCount = stepCount;
        int finalSum = (finalCount & 0x70) + (finalCount | 0x70);
        int finalNext = ~finalSum + (finalSum << 1);
        stepMark = finalNext % 128;
        if (finalNext % 2 != 0) {
            int trap = 9 / 0;
        }
        return null;
    }

    /**
     * Listener target for the offsetX animation (key 15); this copies the animated Float into
     * offsetX.
     */
    private static Object updateOffsetX(Object[] args) {
        ViewHandle handle = (ViewHandle) args[0];
        ValueAnimator animator = (ValueAnimator) args[1];
        int zero = 2 % 2;
        int count = stepCount;
        int masked = count & 0x33;
        int doubled = (count ^ 0x33 | masked) << 1;
        int negated = -((count | 0x33) & ~masked);
        int next = (doubled ^ negated) + ((negated & doubled) << 1);
        stepMark = next % 128;
        int parity = next % 2;
        handle.offsetX = ((Float) animator.getAnimatedValue()).floatValue();
        int mark = stepMark;
        int markDoubled = (mark ^ 0x55 | mark & 0x55) << 1;
        int markNegated = -(~mark & 0x55 | mark & ~0x55);
        int after = ((markDoubled | markNegated) << 1) - (markNegated ^ markDoubled);
        stepCount = after % 128;
        if (after % 2 == 0) {
            int trap = 80 / 0;
        }
        return null;
    }

    /**
     * Target of the posted start (key 3); it starts the AnimatorSet on the thread that runs it.
     */
    private static Object startAnimation(Object[] args) {
        AnimatorSet set = (AnimatorSet) args[0];
        int zero = 2 % 2;
        int next = -2 - ~(stepCount + 72);
        stepMark = next % 128;
        int parity = next % 2;
        set.start();
        if (parity != 0) {
            int trap = 34 / 0;
        }
        int after = stepMark + 35;
        stepCount = after % 128;
        if (after % 2 == 0) {
            int trap = 52 / 0;
        }
        return null;
    }

    /**
     * Listener target for the scale animation (key 2); it writes the same animated value to both
     * scaleX and scaleY.
     */
    private static Object updateScale(Object[] args) {
        ViewHandle handle = (ViewHandle) args[0];
        ValueAnimator animator = (ValueAnimator) args[1];
        int zero = 2 % 2;
        int count = stepCount;
        int sum = (count ^ 0x3c) + ((count & 0x3c) << 1);
        int next = ~sum + (sum << 1);
        stepMark = next % 128;
        if (next % 2 != 0) {
            handle.scaleY = handle.scaleX = ((Float) animator.getAnimatedValue()).floatValue();
            ((Object) null).hashCode();
            throw null;
        }
        handle.scaleY = handle.scaleX = ((Float) animator.getAnimatedValue()).floatValue();
        int later = stepCount;
        int after = (later & 0xd) + (later | 0xd);
        stepMark = after % 128;
        if (after % 2 != 0) {
            int trap = 93 / 0;
        }
        return null;
    }

    /**
     * Target of setScale and setScaleRatio (key 6); it assigns one value to both scale fields,
     * without animation.
     */
    private static Object assignScale(Object[] args) {
        ViewHandle handle = (ViewHandle) args[0];
        float scale = ((Number) args[1]).floatValue();
        int zero = 2 % 2;
        int count = stepCount;
        int masked = count & 0x59;
        int rest = (count | 0x59) & ~masked;
        int carried = -(-(masked << 1));
        int next = (rest & carried) + (carried | rest);
        stepMark = next % 128;
        if (next % 2 != 0) {
            handle.scaleX = scale;
            handle.scaleY = scale;
            throw null;
        }
        handle.scaleX = scale;
        handle.scaleY = scale;
        return null;
    }

    /**
     * Animator update callback; key sum 15 routes to updateOffsetX.
     */
    private void onOffsetXChanged(ValueAnimator animator) {
        dispatch(new Object[]{this, animator}, -2063155295, 2063155310, System.identityHashCode(this));
    }

    /**
     * Animator update callback; key sum 5 stores the value in offsetY.
     */
    private void onOffsetYChanged(ValueAnimator animator) {
        dispatch(new Object[]{this, animator}, -675343439, 675343444, System.identityHashCode(this));
    }

    /**
     * Animator update callback; key sum 2 routes to updateScale.
     */
    private void onScaleChanged(ValueAnimator animator) {
        dispatch(new Object[]{this, animator}, 567754870, -567754868, System.identityHashCode(this));
    }

    @Override
    public final String toString() {
        // Key sum 0 reaches the default case, which formats the four fields.
        return (String) dispatch(new Object[]{this}, 341597167, -341597167, System.identityHashCode(this));
    }

    /**
     * Base height from WindowProvider through case 12; the time-based salt does not affect
     * routing.
     */
    private static int baseHeight() {
        return ((Integer) dispatch(new Object[0], -1541130952, 1541130964, (int) System.currentTimeMillis())).intValue();
    }

    /**
     * Base width from WindowProvider through case 13.
     */
    private static int baseWidth() {
        return ((Integer) dispatch(new Object[0], -2033599483, 2033599496, (int) System.currentTimeMillis())).intValue();
    }

    private void setScale(float scale) {
        dispatch(new Object[]{this, scale}, -167077319, 167077325, System.identityHashCode(this));
    }

    /**
     * Plain 400 ms animator with no listener (case 11).
     */
    private static ValueAnimator createAnimator(float start, float end) {
        return (ValueAnimator) dispatch(new Object[]{start, end}, 31186045, -31186034, (int) System.currentTimeMillis());
    }

    /**
     * Scale animator with its listener already attached (case 1).
     */
    private ValueAnimator createAnimatorFor(float startValue, float endValue) {
        return (ValueAnimator) dispatch(new Object[]{this, startValue, endValue}, 2070260021, -2070260020, System.identityHashCode(this));
    }

    /**
     * Computes target scale and offsets for the destination and bitmap, then starts the animations
     * asynchronously on the main thread. The fields change only as the animation runs, not when
     * this returns.
     */
    public final void layout(Rect destination, Size bitmap) {
        dispatch(new Object[]{this, destination, bitmap}, -1357600671, 1357600687, System.identityHashCode(this));
    }

    /**
     * Routes to case 10; see interpolateValue for the formula.
     */
    private static float interpolate(float position, float extent, float scale) {
        return ((Float) dispatch(new Object[]{position, extent, scale}, 397672546, -397672536, (int) System.currentTimeMillis()))
                .floatValue();
    }

    /**
     * Passing numerator as the salt does not change the routing; the key sum is 8.
     */
    public final void setScaleRatio(int numerator, int denominator) {
        dispatch(new Object[]{this, numerator, denominator}, -41539050, 41539058, numerator);
    }

    /**
     * Returns the current offsetY, which may be mid-animation.
     */
    public final float getOffsetY() {
        return ((Float) dispatch(new Object[]{this}, -43791914, 43791918, System.identityHashCode(this))).floatValue();
    }

    public final float getOffsetX() {
        return ((Float) dispatch(new Object[]{this}, 1301728168, -1301728161, System.identityHashCode(this))).floatValue();
    }

    /**
     * Always equals getScaleX, because both scale fields are written together.
     */
    public final float getScaleY() {
        return ((Float) dispatch(new Object[]{this}, -1809178845, 1809178854, System.identityHashCode(this))).floatValue();
    }

    public final float getScaleX() {
        return ((Float) dispatch(new Object[]{this}, 155883461, -155883447, System.identityHashCode(this))).floatValue();
    }
}
