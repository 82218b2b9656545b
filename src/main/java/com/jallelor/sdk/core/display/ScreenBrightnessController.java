/*
 * Changes how the Android Window held by each controller lights the screen: either full brightness
 * or a flag that keeps the display on. Both public methods go through dispatch, and the sum of its
 * first two int arguments picks the path. Each path also rewrites the two shared static counters,
 * which the other path then reads.
 */
package com.jallelor.sdk.core.display;

import android.view.Window;
import android.view.WindowManager;

public final class ScreenBrightnessController {

    // Opaque state counters; they are updated on each call but never decide the outcome.
    private static int primaryCounter = 1;
    private static int secondaryCounter;
    /**
     * The window that every path changes; only the constructor assigns it.
     */
    private Window window;

    // The arithmetic on the arguments reduces to i + i1: a sum of 1 keeps the screen on,
    // any other sum raises the brightness to the maximum.
    public static Object dispatch(Object[] os, int i, int i1, int i2) {
        int i3 = ~i;
        if (i * 236 + i1 * 471 + (~(~i2 | i3) | i1) * -235 + (~(i3 | i2) | i1) * -470
                + (~(i | ~i1) | ~(i1 | i3 | i2)) * 235 != 1) {
            // os[0] must be a ScreenBrightnessController, or this cast throws ClassCastException.
            ScreenBrightnessController controller = (ScreenBrightnessController) os[0];
            int i4 = 2 % 2;
            int i5 = primaryCounter;
            int i6 = i5 & 0x2b;
            int i7 = (i5 ^ 0x2b | i6) << 1;
            int i8 = -((i5 | 0x2b) & ~i6);
            int i9 = (i7 & i8) + (i7 | i8);
            secondaryCounter = i9 % 128;
            int i10 = i9 % 2;
            WindowManager.LayoutParams attributes = controller.window.getAttributes();
            attributes.screenBrightness = 1.0f;
            // The changed params only take effect once they are written back, so getAttributes
            // alone is not enough.
            controller.window.setAttributes(attributes);
            return null;
        }
        return keepScreenOnInternal(os);
    }

    public ScreenBrightnessController(Window window) {
        this.window = window;
    }

    public final void setMaxBrightness() {
        // -1944361119 + 1944361119 = 0, not 1, so dispatch raises brightness; the identity hash
        // never changes the sum.
        dispatch(new Object[]{this}, -1944361119, 1944361119, System.identityHashCode(this));
    }

    public final void keepScreenOn() {
        // -103876450 + 103876451 = 1, so dispatch hands off to keepScreenOnInternal.
        dispatch(new Object[]{this}, -103876450, 103876451, System.identityHashCode(this));
    }

    private static Object keepScreenOnInternal(Object[] os) {
        ScreenBrightnessController controller = (ScreenBrightnessController) os[0];
        int i = 2 % 2;
        int i1 = secondaryCounter;
        int i2 = (i1 & 0x7a) + (i1 | 0x7a) - 1;
        primaryCounter = i2 % 128;
        int i3 = i2 % 2;
        // WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        controller.window.addFlags(128);
        int i4 = primaryCounter + 123;
        secondaryCounter = i4 % 128;
        if (i4 % 2 != 0) {
            throw null;
        }
        return null;
    }
}
