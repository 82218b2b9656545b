/*
 * Makes new camera bitmaps from existing ones. crop copies a window of a source bitmap into a new
 * ARGB_8888 bitmap, and applyOrientation rotates a bitmap by a ScreenOrientation's degrees and
 * mirrors it. Both public methods pack their arguments into an Object array and hand it to
 * dispatch, which passes it to cropAndDraw or rotateAndFlip; each of those unpacks the array by
 * position and rewrites finallyValue.
 */
package com.jallelor.sdk.core.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.jallelor.sdk.core.camera.ScreenOrientation;

public final class BitmapOps {
    private static int finallyValue = 1;
    private static int throwsValue;

    /**
     * Example: for a 100x80 source, crop(b, 10, 20, 50, 200) yields a 50x80 bitmap whose pixel
     * (0,0) is source pixel (10,20), and its bottom 20 rows are left undrawn.
     */
    public static Bitmap crop(Bitmap bitmap, int x, int y, int width, int height) {
        return (Bitmap) dispatch(new Object[]{bitmap, Integer.valueOf(x), Integer.valueOf(y), Integer.valueOf(width), Integer.valueOf(height)}, 1705455328, -1705455327, x);
    }

    /**
     * A zero-degree orientation returns the very same Bitmap instance, and any other value returns
     * a new bitmap, so callers cannot assume the result is a copy.
     */
    public static Bitmap applyOrientation(Bitmap bitmap, ScreenOrientation requiredOrientation) {
        return (Bitmap) dispatch(new Object[]{bitmap, requiredOrientation}, -1284963650, 1284963650, (int) System.currentTimeMillis());
    }

    // The key arguments select the operation: cropping when the expression evaluates to 1, rotating and mirroring otherwise.
    public static Object dispatch(Object[] args, int i, int i2, int i3) {
        int i4 = ~i2;
        int i5 = ~(i2 | (~i3 | i));
        if (i * 471 + i2 * 471 + (i | i2) * -470 + (~(~i | i4) | ~(i4 | i3) | i5) * -470 + (~(i | i4 | i3) | i5) * 470 != 1) {
            return rotateAndFlip(args);
        }
        return cropAndDraw(args);
    }

    private static Object rotateAndFlip(Object[] args) {
        Bitmap bitmap = (Bitmap) args[0];
        ScreenOrientation screenOrientation = (ScreenOrientation) args[1];
        int i = 2 % 2;
        int i1 = throwsValue;
        int i2 = (i1 ^ 63) + ((i1 & 63) << 1);
        finallyValue = i2 % 128;
        int i3 = i2 % 2;
        if (screenOrientation.degrees == 0) {
            int i4 = throwsValue;
            int i5 = (i4 ^ 15 | i4 & 15) << 1;
            int i6 = -(i4 & ~15 | ~i4 & 15);
            int i7 = (i5 & i6) + (i5 | i6);
            finallyValue = i7 % 128;
            int i8 = i7 % 2;
            int i9 = ((i4 | 55) << 1) - (i4 ^ 55);
            finallyValue = i9 % 128;
            if (i9 % 2 == 0) {
                int i10 = 28 / 0;
            }
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(screenOrientation.degrees);
        // Mirroring comes after the rotation and happens only on this non-zero path, so a
        // zero-degree orientation is never mirrored.
        matrix.postScale(-1.0f, 1.0f, bitmap.getWidth() / 2.0f, bitmap.getHeight() / 2.0f);
        // With the filter flag set to true, pixels are smoothed when sampled through the matrix,
        // and the source bitmap is not modified.
        Bitmap transformed = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        int i11 = throwsValue;
        int i12 = (i11 ^ 20) + ((i11 & 20) << 1) - 1;
        finallyValue = i12 % 128;
        if (i12 % 2 == 0) {
            int i13 = 53 / 0;
        }
        return transformed;
    }

    private static Object cropAndDraw(Object[] args) {
        Bitmap bitmap = (Bitmap) args[0];
        int x = ((Number) args[1]).intValue();
        int y = ((Number) args[2]).intValue();
        int width = ((Number) args[3]).intValue();
        int height = ((Number) args[4]).intValue();
        int i = 2 % 2;
        int i1 = throwsValue;
        int i2 = (i1 ^ 67) - ~((i1 & 67) << 1) - 1;
        finallyValue = i2 % 128;
        if (i2 % 2 == 0) {
            Bitmap.createBitmap(Math.min(width, bitmap.getWidth()), Math.min(height, bitmap.getHeight()), Bitmap.Config.ARGB_8888);
            ((Object) null).hashCode();
            throw null;
        }
        // Width and height are clamped to the source's size, but x and y are not, so a window that
        // starts near the edge keeps its clamped size and its uncovered part stays unpainted.
        Bitmap cropped = Bitmap.createBitmap(Math.min(width, bitmap.getWidth()), Math.min(height, bitmap.getHeight()), Bitmap.Config.ARGB_8888);
        if (cropped == null) {
            int i3 = throwsValue;
            int i4 = i3 & 73;
            int i5 = i3 | 73;
            int i6 = (i4 & i5) + (i5 | i4);
            finallyValue = i6 % 128;
            if (i6 % 2 == 0) {
                ((Object) null).hashCode();
                throw null;
            }
            return null;
        }
        // Drawing the source at (-x, -y) moves the wanted window to the origin, and whatever falls
        // outside the new bitmap is clipped.
        new Canvas(cropped).drawBitmap(bitmap, -x, -y, new Paint());
        int i3 = throwsValue;
        int i4 = i3 & 83;
        int i5 = ((i3 | 83) & ~i4) - ~-(-(i4 << 1)) - 1;
        finallyValue = i5 % 128;
        int i6 = i5 % 2;
        return cropped;
    }
}
