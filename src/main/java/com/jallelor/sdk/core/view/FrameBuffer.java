/*
 * Keeps a width, a height and a ScreenOrientation for one instance. Each public accessor packs
 * `this` and its arguments into an Object array and passes them, with two int keys and a salt, to
 * dispatch. dispatch picks a private static handler, which casts the array entries back and reads
 * or writes the instance fields. Every handler also updates two static counters that all instances
 * share.
 */
package com.jallelor.sdk.core.view;

import com.jallelor.sdk.core.camera.ScreenOrientation;

public final class FrameBuffer {
    public final int getHeight() {
        // The salt here is the identity hash of this object, and the boxed Integer that comes back
        // is unboxed.
        return ((Integer) dispatch(new Object[]{this}, 1393187803, -1393187802, System.identityHashCode(this))).intValue();
    }

    public final int getWidth() {
        return ((Integer) dispatch(new Object[]{this}, 81629121, -81629119, System.identityHashCode(this))).intValue();
    }

    public final void setSize(int width, int height) {
        // The salt here is the width rather than the identity hash. The argument order (this,
        // width, height) matches the indices that storeSize reads.
        dispatch(new Object[]{this, Integer.valueOf(width), Integer.valueOf(height)}, -204191594, 204191597, width);
    }

    /**
     * Expects args[0] to be a FrameBuffer and args[1] a ScreenOrientation, so other types raise
     * ClassCastException. A null orientation passes the cast and is stored.
     */
    private static Object storeHandle(Object[] args) {
        FrameBuffer self = (FrameBuffer) args[0];
        ScreenOrientation value = (ScreenOrientation) args[1];
        int next = stateThrows + 67;
        // The % 128 keeps the counters in 0..127 while they stay non-negative; for example,
        // stateThrows 0 gives next 67, and stateFinally becomes 67.
        int counter = next % 128;
        stateFinally = counter;
        if (next % 2 == 0) {
            self.handle = value;
            ((Object) null).hashCode();
            throw null;
        }
        self.handle = value;
        next = counter + 47;
        stateThrows = next % 128;
        if (next % 2 != 0) {
            int trap = 10 / 0;
        }
        return null;
    }

    private static Object readWidth(Object[] args) {
        FrameBuffer self = (FrameBuffer) args[0];
        int counter = stateFinally;
        int next = counter + 13;
        stateThrows = next % 128;
        // Holds 0 until setSize has been called.
        int width = self.width;
        if (next % 2 != 0) {
            int trap = 24 / 0;
        }
        stateThrows = (counter + 7) % 128;
        return Integer.valueOf(width);
    }

    private static Object readHeight(Object[] args) {
        FrameBuffer self = (FrameBuffer) args[0];
        int next = stateThrows + 107;
        stateFinally = next % 128;
        int height = self.height;
        if (next % 2 == 0) {
            throw null;
        }
        return Integer.valueOf(height);
    }

    // Selects the handler from the sum of the first two keys
    public static Object dispatch(Object[] args, int first, int second, int salt) {
        // The key arithmetic mixes first, second and salt with bitwise terms; any result other
        // than 1 to 4 falls to readHandle. Setter handlers return null.
        switch (first * -661 + second * -661 + (~salt | ~(~first | ~second)) * 1324
                + (~(salt | second) | ~(first | salt)) * -1324 + (~(first | ~second) | ~(second | ~first)) * 662) {
            case 1:
                return readHeight(args);
            case 2:
                return readWidth(args);
            case 3:
                return storeSize(args);
            case 4:
                return storeHandle(args);
            default:
                return readHandle(args);
        }
    }

    public final ScreenOrientation getHandle() {
        return (ScreenOrientation) dispatch(new Object[]{this}, -2102857264, 2102857264, System.identityHashCode(this));
    }

    /**
     * Static, so one pair of counters is shared by every FrameBuffer.
     */
    private static int stateThrows;
    private static int stateFinally = 1;
    private int width;
    private int height;
    /**
     * Stays null until setHandle stores a value.
     */
    private ScreenOrientation handle;

    public final void setHandle(ScreenOrientation value) {
        dispatch(new Object[]{this, value}, -647007906, 647007910, System.identityHashCode(this));
    }

    private static Object readHandle(Object[] args) {
        FrameBuffer self = (FrameBuffer) args[0];
        int counter = (stateFinally + 101) % 128;
        stateThrows = counter;
        ScreenOrientation handle = self.handle;
        stateFinally = (counter + 109) % 128;
        // Returns null when no orientation has been stored.
        return handle;
    }

    private static Object storeSize(Object[] args) {
        FrameBuffer self = (FrameBuffer) args[0];
        // Casting to Number accepts any boxed numeric type. No range check is made, so negative or
        // zero sizes are stored as given.
        int width = ((Number) args[1]).intValue();
        int height = ((Number) args[2]).intValue();
        int counter = stateFinally;
        stateThrows = (counter + 77) % 128;
        self.width = width;
        self.height = height;
        stateThrows = (counter + 77) % 128;
        return null;
    }
}
