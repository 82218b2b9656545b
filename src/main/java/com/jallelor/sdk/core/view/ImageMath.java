/*
 * Static image helpers: one turns a packed RGB int into red, green and blue floats in 0..1, one
 * shifts each colour channel, and one fits a frame size into a target area keeping its aspect
 * ratio and centres it. Each public method boxes its arguments into an Object array and calls
 * dispatch with two keys and a salt. dispatch then selects a private handler that unpacks the
 * array. The handlers also update two static counters.
 */
package com.jallelor.sdk.core.view;

import android.graphics.Color;
import android.util.Size;

import com.jallelor.sdk.core.camera.ScreenOrientation;
import com.jallelor.sdk.core.gl.Geometry;

public final class ImageMath {
    public static float[] toNormalizedRgb(int rgb) {
        return (float[]) dispatch(new Object[]{Integer.valueOf(rgb)}, -272904622, 272904622, rgb);
    }

    public static Geometry fitFrame(Size frameSize, int targetWidth, int targetHeight, ScreenOrientation orientation) {
        // Passes the frame size, both target dimensions and the orientation in the order that
        // fitSizeTo reads them.
        return (Geometry) dispatch(new Object[]{frameSize, Integer.valueOf(targetWidth), Integer.valueOf(targetHeight), orientation}, -1654593271, 1654593273, targetWidth);
    }

    public static int unwrapInt(int value) {
        // Unboxes the Integer returned by the selected handler.
        return ((Integer) dispatch(new Object[]{Integer.valueOf(value)}, -288839643, 288839644, value)).intValue();
    }

    private static Object splitRgbNormalized(Object[] args) {
        int rgb = ((Number) args[0]).intValue();
        stateThrows = (stateFinally + 53) % 128;
        // Alpha is dropped. For 0xFF8000 the result is {1.0, about 0.502, 0.0}, since 128/255 ≈
        // 0.502.
        float[] normalized = {Color.red(rgb) / 255.0f, Color.green(rgb) / 255.0f, Color.blue(rgb) / 255.0f};
        int next = stateFinally + 123;
        stateThrows = next % 128;
        // Parity guard: fails when the counter is odd
        if (next % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return normalized;
    }

    private static Object fitSizeTo(Object[] args) {
        Size frameSize = (Size) args[0];
        int targetWidth = ((Number) args[1]).intValue();
        int targetHeight = ((Number) args[2]).intValue();
        ScreenOrientation orientation = (ScreenOrientation) args[3];
        int next = stateFinally + 57;
        stateThrows = next % 128;
        if (next % 2 != 0) {
            orientation.isLandscape();
            throw null;
        }
        int w;
        int h;
        // Landscape uses the frame dimensions as given, while portrait swaps them so that w and h
        // follow the screen orientation.
        if (orientation.isLandscape()) {
            stateThrows = (stateFinally + 73) % 128;
            w = frameSize.getWidth();
            h = frameSize.getHeight();
            next = stateFinally + 115;
            stateThrows = next % 128;
        } else {
            w = frameSize.getHeight();
            h = frameSize.getWidth();
            next = stateThrows + 103;
            stateFinally = next % 128;
        }
        // Negative target dimensions are treated by their magnitude.
        int absW = Math.abs(targetWidth);
        int absH = Math.abs(targetHeight);
        // The ratio is height over width. A zero w gives Infinity, or NaN when h is also zero,
        // because the division is done in double.
        double ratio = (double) h / w;
        int heightForWidth = (int) (absW * ratio);
        int fitWidth;
        int fitHeight;
        if (absH > heightForWidth) {
            next = stateThrows + 123;
            stateFinally = next % 128;
            fitHeight = next % 2 == 0 ? (int) (absW % ratio) : heightForWidth;
            fitWidth = absW;
        } else {
            // Height limits the fit here. With a landscape 1920x1080 frame and a 1000x400 target,
            // the ratio is 0.5625 and heightForWidth is 562, which exceeds 400, so fitWidth is
            // (int)(400/0.5625) = 711.
            fitWidth = (int) (absH / ratio);
            stateThrows = (stateFinally + 57) % 128;
            fitHeight = absH;
        }
        // Centre the fitted frame inside the target area
        int offsetX = (absW - fitWidth) / 2;
        // Continuing that example, offsetX is (1000-711)/2 = 144 and offsetY is 0; integer
        // division drops the odd pixel.
        int offsetY = (absH - fitHeight) / 2;
        // Passes fit width, fit height, offsetX and offsetY in that order.
        Geometry geometry = new Geometry(fitWidth, fitHeight, offsetX, offsetY);
        next = stateFinally + 29;
        stateThrows = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        return geometry;
    }

    // Selects the handler from the sum of the first two keys
    public static Object dispatch(Object[] args, int first, int second, int salt) {
        // Any key result other than 1 or 2 routes to splitRgbNormalized.
        switch (first * -711 + second * 713 + (~(~second | first) | ~(~salt | first)) * -712
                + (~(first | second | salt) | ~(~second | ~salt | first)) * -712 + (~second | ~(~salt | first)) * 712) {
            case 1:
                return computeColor(args);
            case 2:
                return fitSizeTo(args);
            default:
                return splitRgbNormalized(args);
        }
    }

    /**
     * These counters are separate from the pair in FrameBuffer and are shared by all calls.
     */
    private static int stateThrows;
    private static int stateFinally = 1;

    private static Object computeColor(Object[] args) {
        int rgb = ((Number) args[0]).intValue();
        stateThrows = (stateFinally + 11) % 128;

        // Shifts every channel by 153, wrapping at 255
        int shifted = Color.rgb((Color.red(rgb) + 153) % 255, (Color.green(rgb) + 153) % 255, (Color.blue(rgb) + 153) % 255);
        int next = stateThrows + 115;
        stateFinally = next % 128;
        if (next % 2 == 0) {
            int trap = 77 / 0;
            return shifted;
        }
        return shifted;
    }
}
