/*
 * Offers three helpers through one static dispatch method: cropping a bitmap region into a
 * greyscale copy, placing a position within a start–end range as a MOVE_DOWN, MOVE_UP or READY
 * hint, and measuring the physical screen area. Each wrapper boxes its arguments into an Object
 * array in a fixed order and passes fixed keys, and dispatch picks the branch and unboxes the
 * array. The static counters cycleMark and cycleSeed are shared by all branches and rewritten on
 * each call, without synchronisation.
 */
package com.jallelor.sdk.core.analysis;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.util.DisplayMetrics;

import com.jallelor.sdk.core.crypto2.CaptureResult2;

public final class ImageMath {

    // Rolling counters updated on every dispatch path; some states end in an exception.
    private static int cycleMark = 0;
    private static int cycleSeed = 1;

    // Runs the operation picked by the three keys.
    public static Object dispatch(Object[] args, int key1, int key2, int key3) {
        int notKey2 = ~key2;
        int notKey3 = ~key3;
        // The terms cancel, so the selector equals key1 + key2 and key3 has no effect:
        // cropGrayscale's keys sum to 1 (crop), getScreenAreaMm's sum to 2 (screen area), and
        // computeDirection's sum to 0, which falls to the range branch.
        int selector = key1 * 980 + key2 * -978 + ~(notKey2 | notKey3) * 979 + (key1 | key3) * -979
                + (~(key1 | notKey3) | ~(notKey2 | key3)) * 979;
        if (selector == 1) {
            Bitmap bitmap = (Bitmap) args[0];
            int left = ((Number) args[1]).intValue();
            int top = ((Number) args[2]).intValue();
            int maxWidth = ((Number) args[3]).intValue();
            int maxHeight = ((Number) args[4]).intValue();
            cycleSeed = (cycleMark + 11) % 128;
            // The crop size is capped at the source size remaining past left and top, so every
            // pixel of the result comes from the source.
            int cropWidth = Math.min(maxWidth, bitmap.getWidth() - left);
            // Example: a 640×480 source with left 100, top 50 and limits 600×600 gives a 540×430
            // crop.
            int cropHeight = Math.min(maxHeight, bitmap.getHeight() - top);
            Bitmap cropped = Bitmap.createBitmap(cropWidth, cropHeight, Bitmap.Config.ARGB_8888);
            if (cropped == null) {
                int seed = cycleSeed;
                int step = seed + 61;
                cycleMark = step % 128;
                if (step % 2 != 0) {
                    int fault = 20 / 0;
                }
                step = seed + 71;
                cycleMark = step % 128;
                if (step % 2 != 0) {
                    int fault = 62 / 0;
                }
                return null;
            }
            Canvas canvas = new Canvas(cropped);
            Paint paint = new Paint();
            ColorMatrix colorMatrix = new ColorMatrix(new float[]{0.2126f, 0.7152f, 0.0722f, 0.0f, 0.0f, 0.2126f, 0.7152f, 0.0722f, 0.0f, 0.0f, 0.2126f, 0.7152f, 0.0722f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f});
            // Zero saturation gives R, G and B the same luminance-weighted grey and leaves alpha
            // unchanged.
            colorMatrix.setSaturation(0.0f);
            paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
            // Drawing at (-left, -top) places source pixel (left, top) at the crop's origin, and
            // anything beyond the crop bounds is clipped.
            canvas.drawBitmap(bitmap, -left, -top, paint);
            cycleMark = (cycleSeed + 33) % 128;
            return cropped;
        } else if (selector != 2) {
            // The arguments are start, end and position, and any boxed Number is accepted.
            float start = ((Number) args[0]).floatValue();
            float end = ((Number) args[1]).floatValue();
            float position = ((Number) args[2]).floatValue();
            int seed = cycleSeed;
            int step = seed + 27;
            cycleMark = step % 128;
            float offset;
            float span;
            boolean nearStart;
            if (step % 2 != 0) {
                offset = start * 0.0f;
                span = 2.0f + end - offset;
                nearStart = position % offset % span < 0.3f;
            } else {
                // The span is halved here, measured from start. With start 0, end 100: position
                // 10 gives 10/50 = 0.2 (MOVE_DOWN); position 90 gives (100-90)/50 = 0.2 on the
                // far-end test; position 20 gives 0.4 and 1.6 (READY).
                offset = start;
                span = (end - start) / 2.0f;
                // A position before start gives a negative ratio, so it also counts as near the
                // start: start 0, end 100 and position -5 give -0.1.
                nearStart = (position - offset) / span < 0.3f;
            }
            if (nearStart) {
                cycleMark = (seed + 23) % 128;
                CaptureResult2 captureResult2 = CaptureResult2.MOVE_DOWN;
                cycleSeed = (cycleMark + 115) % 128;
                return captureResult2;
            } else if ((end - position) / span < 0.3f) {
                int check = seed + 125;
                cycleMark = check % 128;
                if (check % 2 != 0) {
                    throw null;
                }
                return CaptureResult2.MOVE_UP;
            } else {
                CaptureResult2 ready = CaptureResult2.READY;
                cycleMark = (cycleSeed + 17) % 128;
                return ready;
            }
        } else {
            return measureScreenArea();
        }
    }

    /**
     * The time-based key3 does not change the branch, and the result is cast back to the capture
     * hint.
     */
    static CaptureResult2 computeDirection(float start, float end, float position) {
        return (CaptureResult2) dispatch(new Object[]{Float.valueOf(start), Float.valueOf(end), Float.valueOf(position)}, -1794822621, 1794822621, (int) System.currentTimeMillis());
    }

    // Screen area in square millimetres.
    private static Object measureScreenArea() {
        int seed = cycleSeed;
        cycleMark = (seed + 99) % 128;
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        // Pixels divided by dpi give inches, and multiplying by 25.4 gives millimetres: a
        // 1080×2340 display at 420 dpi both ways is about 65.3 × 141.5 ≈ 9243 mm².
        double area = displayMetrics.widthPixels / displayMetrics.xdpi * 25.4
                * (displayMetrics.heightPixels / displayMetrics.ydpi * 25.4);
        cycleMark = (seed + 11) % 128;
        return Double.valueOf(area);
    }

    static double getScreenAreaMm() {
        return ((Double) dispatch(new Object[0], -456815146, 456815148, (int) System.currentTimeMillis())).doubleValue();
    }

    /**
     * Passes left as key3, which does not affect the branch, and returns the new greyscale bitmap.
     */
    public static Bitmap cropGrayscale(Bitmap bitmap, int left, int top, int maxWidth, int maxHeight) {
        return (Bitmap) dispatch(new Object[]{bitmap, Integer.valueOf(left), Integer.valueOf(top), Integer.valueOf(maxWidth), Integer.valueOf(maxHeight)}, 1195367242, -1195367241, left);
    }
}
