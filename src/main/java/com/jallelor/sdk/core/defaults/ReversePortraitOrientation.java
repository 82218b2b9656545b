/*
 * Reports a fixed reverse-portrait orientation for a capture activity. getOrientation wraps the
 * instance in an argument array, dispatch forwards it to readReversePortrait, and that method
 * casts element 0 back and returns its stored orientation field after updating a static counter.
 */
package com.jallelor.sdk.core.defaults;

import com.jallelor.sdk.core.camera.ScreenOrientation;

public final class ReversePortraitOrientation extends CaptureActivity {
    // Counters behind opaque predicates; they hold no program data.
    private static int stateFinally = 1;
    private static int stateThrows = 0;
    /**
     * Set to REVERSE_PORTRAIT and never reassigned in this final class.
     */
    private ScreenOrientation orientation = ScreenOrientation.REVERSE_PORTRAIT;

    @Override
    public final ScreenOrientation getOrientation() {
        return (ScreenOrientation) dispatch(new Object[]{this}, 733002332, -733002332, System.identityHashCode(this));
    }

    public static Object dispatch(Object[] args, int key, int check, int identity) {
        return readReversePortrait(args);
    }

    private static Object readReversePortrait(Object[] args) {
        // Expects args[0] to be a ReversePortraitOrientation; anything else fails with a
        // ClassCastException.
        ReversePortraitOrientation reversePortraitOrientation = (ReversePortraitOrientation) args[0];
        int zero = 2 % 2;
        int current = stateFinally;
        int next = (current ^ 83) + ((current & 83) << 1);
        stateThrows = next % 128;
        int parity = next % 2;
        ScreenOrientation screenOrientation = reversePortraitOrientation.orientation;
        if (parity != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return screenOrientation;
    }
}
