/*
 * Reports a fixed reverse-landscape orientation: getOrientation passes the instance inside a
 * one-element array to dispatch, which reads its orientation field directly.
 */
package com.jallelor.sdk.core.defaults;

import com.jallelor.sdk.core.camera.ScreenOrientation;

public final class ReverseLandscapeOrientation extends CaptureActivity {
    // Counters behind opaque predicates; they hold no program data.
    private static int stateFinally = 1;
    private static int stateThrows = 0;
    /**
     * Only ever REVERSE_LANDSCAPE, since nothing in this final class reassigns it.
     */
    private ScreenOrientation orientation = ScreenOrientation.REVERSE_LANDSCAPE;

    @Override
    public final ScreenOrientation getOrientation() {
        return (ScreenOrientation) dispatch(new Object[]{this}, -866661991, 866661991, System.identityHashCode(this));
    }

    public static Object dispatch(Object[] args, int key, int check, int identity) {
        int zero = 2 % 2;
        int current = stateFinally;
        stateThrows = (((current & 29) + (current | 29)) % 128) + 0;
        // args[0] must be this class's instance; the counter writes around this read do not change
        // what is returned.
        ScreenOrientation screenOrientation = ((ReverseLandscapeOrientation) args[0]).orientation;
        int again = stateFinally;
        stateThrows = ((((again | 119) << 1) - (again ^ 119)) % 128) + 0;
        return screenOrientation;
    }
}
