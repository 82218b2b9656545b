/*
 * Reports a fixed landscape orientation for a capture activity. getOrientation wraps the instance
 * in a one-element array, dispatch hands that array to readLandscape, and readLandscape returns
 * the instance's orientation field while updating the two static counters.
 */
package com.jallelor.sdk.core.defaults;

import com.jallelor.sdk.core.camera.ScreenOrientation;

public final class LandscapeOrientation extends CaptureActivity {
    // Counters behind opaque predicates; they hold no program data.
    private static int stateFinally = 1;
    private static int stateThrows = 0;
    /**
     * Set to LANDSCAPE and never reassigned in this final class, so each call returns that value.
     */
    private ScreenOrientation orientation = ScreenOrientation.LANDSCAPE;

    @Override
    public final ScreenOrientation getOrientation() {
        return (ScreenOrientation) dispatch(new Object[]{this}, 488068356, -488068356, System.identityHashCode(this));
    }

    public static Object dispatch(Object[] args, int key, int check, int identity) {
        return readLandscape(args);
    }

    private static Object readLandscape(Object[] args) {
        // args[0] must be a LandscapeOrientation; any other element fails here with a
        // ClassCastException.
        LandscapeOrientation landscapeOrientation = (LandscapeOrientation) args[0];
        int zero = 2 % 2;
        int current = stateThrows;
        int common = current & 9;
        int doubled = ((current ^ 9) | common) << 1;
        int negated = -((current | 9) & ~common);
        int sum = (doubled ^ negated) + ((negated & doubled) << 1);
        int reduced = sum % 128;
        stateFinally = reduced;
        // The value returned is read from the instance, not from the counters computed around it.
        ScreenOrientation screenOrientation = landscapeOrientation.orientation;
        int mixed = reduced ^ 113;
        int shifted = ((reduced & 113) | mixed) << 1;
        int negatedMix = -mixed;
        int next = ((shifted | negatedMix) << 1) - (shifted ^ negatedMix);
        stateThrows = next % 128;
        if (next % 2 != 0) {
            int trap = 77 / 0;
        }
        return screenOrientation;
    }
}
