/*
 * Chooses one preview size from a list of camera sizes by routing each step through the static
 * dispatch method. Private wrappers such as score, compareSizes, prepareList and copyList pack
 * their arguments into an Object array and pass fixed key and salt values. dispatch turns these
 * into a selector that picks one branch: filtering by size and score, sorting with compareSizes,
 * comparing ranks, computing a height-to-width value or an area. The static counters
 * finallyCounter and throwsCounter are rewritten on nearly every step, and their parity picks
 * between alternative limits and list indices, so earlier calls steer later branch choices.
 */
package com.jallelor.sdk.core.capture;

import android.util.Size;

import com.jallelor.sdk.core.camera.SizeComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps no instance state, so the result of selectPreview depends only on the list passed in and
 * the two shared static counters.
 */
public final class SizeSelector
implements SizeComparator {
    /**
     * Shared counter starting at 1. Branches store values reduced mod 128 here or in
     * throwsCounter, and later parity tests (value % 2) read them back.
     */
    private static int finallyCounter = 1;
    private static int throwsCounter;

    // Routes to the operation chosen by the key and salt.
    public static Object dispatch(Object[] args, int key, int salt, int seed) {
        int keyOnly = ~(~key | salt);
        int notSeed = ~seed;
        int notSalt = ~salt;
        int seedOnly = ~(notSeed | key);
        int selector = key * 595 + salt * -1187 + (~(notSeed | salt) | keyOnly) * -1188
                + (~(seed | notSalt) | keyOnly | seedOnly) * 594
                + (~(key | notSalt) | ~(notSalt | notSeed) | seedOnly) * 594;
        if (selector != 1) {
            if (selector != 2) {
                if (selector != 3) {
                    if (selector != 4) {
                        if (selector != 5) {
                            // Keeps the sizes that are large enough and not too wide.
                            List list = (List) args[0];
                            int n4 = 2 % 2;
                            ArrayList arrayList = new ArrayList();
                            Iterator iterator = list.iterator();
                            int n5 = finallyCounter;
                            int n6 = n5 & 0x1D;
                            int n7 = (n5 | 0x1D) & ~n6;
                            int n8 = n6 << 1;
                            int n9 = (n7 & n8) + (n7 | n8);
                            throwsCounter = n9 % 128;
                            int n10 = n9 % 2;
                            // Both arms below call iterator.next exactly once, so each pass of the
                            // loop consumes one size.
                            while (iterator.hasNext()) {
                                int n11 = finallyCounter;
                                int n12 = (n11 & 0x35) + (n11 | 0x35);
                                throwsCounter = n12 % 128;
                                check: {
                                    Size size;
                                    // The parity of the counter sum just computed picks the width
                                    // limit. On the even side, a size narrower than 640 leaves the
                                    // labelled block and is skipped.
                                    if (n12 % 2 != 0) {
                                        size = (Size) iterator.next();
                                        if (size.getWidth() < 13382) {
                                            break check;
                                        }
                                    } else {
                                        size = (Size) iterator.next();
                                        if (size.getWidth() < 640) {
                                            break check;
                                        }
                                    }
                                    int n13 = throwsCounter;
                                    int n14 = n13 & 0x75;
                                    int n15 = -(-(n13 ^ 0x75 | n14));
                                    int n16 = (n14 & n15) + (n15 | n14);
                                    finallyCounter = n16 % 128;
                                    // Because of short-circuit evaluation, score is computed only
                                    // after the height passes its parity-chosen limit. The size is
                                    // kept only if its score is at least 0.7.
                                    if ((n16 % 2 == 0 ? size.getHeight() >= 3662 : size.getHeight() >= 480)
                                            && score(size) >= 0.7) {
                                        int n17 = throwsCounter;
                                        int n18 = (n17 | 0x39) << 1;
                                        int n19 = -(~n17 & 0x39 | n17 & ~0x39);
                                        int n20 = (n18 ^ n19) + ((n19 & n18) << 1);
                                        finallyCounter = n20 % 128;
                                        int n21 = n20 % 2;
                                        arrayList.add(size);
                                        int n22 = finallyCounter;
                                        int n23 = n22 & 0x57;
                                        int n24 = -(-(n22 ^ 0x57 | n23));
                                        int n25 = (n23 ^ n24) + ((n24 & n23) << 1);
                                        throwsCounter = n25 % 128;
                                        int n26 = n25 % 2;
                                    }
                                }
                                int n27 = finallyCounter;
                                int n28 = ((n27 | 0x66) << 1) - (n27 ^ 0x66) - 1;
                                throwsCounter = n28 % 128;
                                int n29 = n28 % 2;
                            }
                            int n30 = throwsCounter;
                            int n31 = (n30 ^ 0x17) + ((n30 & 0x17) << 1);
                            finallyCounter = n31 % 128;
                            int n32 = n31 % 2;
                            // Survivors keep their input order; no sorting happens in this branch.
                            return arrayList;
                        }
                        return runCompare(args);
                    }
                    return runArea(args);
                }
                return runAspectRatio(args);
            }
            // Reached by the argument shape selectPreview sends, with the selector object in
            // args[0] and the size list in args[1].
            SizeSelector sizeSelector = (SizeSelector) args[0];
            List list = (List) args[1];
            int n29 = 2 % 2;
            int n30 = throwsCounter + 53;
            finallyCounter = n30 % 128;
            // Passes the list through prepareList and then copyList, and returns index 1 or index
            // 0 depending on counter parity. An empty result throws IndexOutOfBoundsException, and
            // index 1 needs at least two sizes.
            return (Size) (n30 % 2 == 0
                    ? copyList(prepareList(list)).get(1)
                    : copyList(prepareList(list)).get(0));
        }
        // Orders the sizes by area, smallest first.
        List list = (List) args[0];
        int n25 = 2 % 2;
        // Sorts a copy, so the caller's list keeps its order. Collections.sort is stable, so sizes
        // that compare equal stay in input order.
        ArrayList<Size> arrayList = new ArrayList<>(list);
        Collections.sort(arrayList, SizeSelector::compareSizes);
        int n26 = finallyCounter + 91;
        throwsCounter = n26 % 128;
        int n27 = n26 % 2;
        return arrayList;
    }

    /**
     * Compares the integer ranks rankWidth returns for the two sizes, giving a negative, zero or
     * positive value as Integer.compare does; compareSizes unboxes this boxed Integer.
     */
    private static Object runCompare(Object[] args) {
        Size first = (Size) args[0];
        Size second = (Size) args[1];
        int n = 2 % 2;
        int n1 = finallyCounter;
        int n2 = n1 ^ 7;
        int n3 = ((n1 & 7 | n2) << 1) - ~-n2 - 1;
        throwsCounter = n3 % 128;
        int n4 = n3 % 2;
        int compare = Integer.compare(rankWidth(first), rankWidth(second));
        int n5 = finallyCounter;
        int n6 = n5 & 0x49;
        int n7 = (n5 ^ 0x49 | n6) << 1;
        int n8 = -((n5 | 0x49) & ~n6);
        int n9 = (n7 & n8) + (n8 | n7);
        throwsCounter = n9 % 128;
        if (n9 % 2 != 0) {
            throw null;
        }
        return compare;
    }

    /**
     * Takes the remainder of height by width when n15 is zero, and divides otherwise. For 1280x720
     * that is 720 % 1280 = 720.0 or 720 / 1280 = 0.5625. Height is widened to double first, so a
     * zero width gives Infinity or NaN instead of an exception.
     */
    private static Object runAspectRatio(Object[] args) {
        Size size = (Size) args[0];
        int n10 = 2 % 2;
        int n11 = throwsCounter;
        int n12 = n11 & 0x29;
        int n13 = n11 ^ 0x29 | n12;
        int n14 = ((n12 | n13) << 1) - (n13 ^ n12);
        finallyCounter = n14 % 128;
        int n15 = n14 % 2;
        double d = size.getHeight();
        int width = size.getWidth();
        double d3 = n15 == 0 ? d % width : d / width;
        int n16 = finallyCounter;
        int n17 = (n16 ^ 0x2D) + ((n16 & 0x2D) << 1);
        throwsCounter = n17 % 128;
        if (n17 % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return d3;
    }

    /**
     * Multiplies width by height in int arithmetic; for example, 1920x1080 gives 2073600. A
     * product past Integer.MAX_VALUE wraps to a wrong value.
     */
    private static Object runArea(Object[] args) {
        Size size = (Size) args[0];
        int n17 = 2 % 2;
        int n18 = -2 - ~(finallyCounter + 108);
        throwsCounter = n18 % 128;
        int n19 = n18 % 2;
        int area = size.getWidth() * size.getHeight();
        int n20 = throwsCounter;
        int n21 = ((n20 | 0x1E) << 1) - (n20 ^ 0x1E) - 1;
        finallyCounter = n21 % 128;
        if (n21 % 2 == 0) {
            int n22 = 73 / 0;
            return area;
        }
        return area;
    }

    /**
     * Boxes the size for dispatch and unboxes the returned Double, so the branch reached must
     * return a Double or the cast fails. The seed is the low 32 bits of the current time.
     */
    private static double score(Size size) {
        return ((Double) SizeSelector.dispatch(new Object[]{size}, -1820927688, 1820927691,
                (int) System.currentTimeMillis())).doubleValue();
    }

    /**
     * Comparator the sort branch passes to Collections.sort. It unboxes the Integer returned by
     * dispatch.
     */
    private static int compareSizes(Size size, Size size2) {
        return (Integer) SizeSelector.dispatch(new Object[]{size, size2}, 1767831212, -1767831207,
                (int) System.currentTimeMillis());
    }

    /**
     * Passes the list as args[0]; the branch reached decides whether the result is filtered,
     * sorted or copied.
     */
    private static List<Size> prepareList(List<Size> list) {
        return (List) SizeSelector.dispatch(new Object[]{list}, -1649260839, 1649260839,
                (int) System.currentTimeMillis());
    }

    /**
     * Called on the output of prepareList inside the preview branch, before an element is taken by
     * index.
     */
    private static List<Size> copyList(List<Size> list) {
        return (List) SizeSelector.dispatch(new Object[]{list}, 115005157, -115005156,
                (int) System.currentTimeMillis());
    }

    /**
     * Supplies the integer rank that runCompare compares for each size.
     */
    private static int rankWidth(Size size) {
        return ((Integer) SizeSelector.dispatch(new Object[]{size}, -1079621901, 1079621905,
                (int) System.currentTimeMillis())).intValue();
    }

    /**
     * Implements SizeComparator by passing itself and the list to dispatch. It seeds with the
     * object's identity hash instead of the clock and casts the result to Size.
     */
    @Override
    public final Size selectPreview(List<Size> list) {
        return (Size) SizeSelector.dispatch(new Object[]{this, list}, -252932257, 252932259,
                System.identityHashCode(this));
    }
}
