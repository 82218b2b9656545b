/*
 * Gives small app helpers for version lookup, Base64 encoding, clamping, null checks and posting
 * work to the main thread. Each public method packs its arguments into an Object array and calls
 * dispatch, which turns its key, mask and seed into a case number and passes the array to one
 * private helper. Each helper casts its array slots back to the types its wrapper put in and
 * returns a boxed result, which the wrapper unboxes or casts.
 */
package com.jallelor.sdk.core.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

public final class AppHelper {

    /**
     * Bound to the main looper when the class loads, so every runnable posted through it runs on
     * the UI thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    // Picks the helper to run from an arithmetic combination of the three keys.
    public static Object dispatch(Object[] arguments, int key, int mask, int seed) {
        // With seed zero the expression reduces to key plus mask, so the wrapper constants pick
        // the case, e.g. -1982298565 + 1982298568 = 3 for readVersionCode. Any other result, such
        // as toBase64's 0, falls to the Base64 encoder.
        switch (key * 980 + mask * -978 + ~(~mask | ~seed) * 979 + (key | seed) * -979 + (~(key | ~seed) | ~(~mask | seed)) * 979) {
            case 1:
                return computeClamp(arguments);
            case 2:
                return handlePostToMain(arguments);
            case 3:
                return readVersionCode(arguments);
            case 4:
                return readVersionName(arguments);
            case 5:
                return checkNullOrEmpty(arguments);
            case 6:
                return computeClampToByte(arguments);
            case 7:
                return selectNonNull(arguments);
            default:
                return encodeToBase64(arguments);
        }
    }

    private static Object selectNonNull(Object[] args) {
        final Object first = args[0];
        final Object second = args[1];
        if (first != null) {
            return first;
        } else {
            // Returns the second argument even when it is also null.
            return second;
        }
    }

    private static Object computeClampToByte(Object[] args) {
        int arg0 = ((Number) args[0]).intValue();
        // Example: -7 becomes 0, 300 becomes 255, 128 stays 128.
        return Math.max(0, Math.min(255, arg0));
    }

    private static Object computeClamp(Object[] args) {
        double value = ((Number) args[0]).doubleValue();
        double min = ((Number) args[1]).doubleValue();
        double max = ((Number) args[2]).doubleValue();
        // When min is greater than max the outer max wins, so the result is min.
        return Math.max(min, Math.min(max, value));
    }

    private static Object checkNullOrEmpty(Object[] args) {
        String arg0 = (String) args[0];
        if (arg0 == null) return true;
        // A string of only whitespace is not empty, so it returns false.
        if (!arg0.isEmpty()) return false;
        return true;
    }

    private static Object readVersionName(Object[] args) {
        final Context context = (Context) args[0];
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        // Used when the package manager cannot find the app's own package name.
        return "";
    }

    private static Object readVersionCode(Object[] args) {
        final Context context = (Context) args[0];
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        // Used for the same lookup failure, so a zero code means no version was found.
        return 0;
    }

    private static Object encodeToBase64(Object[] args) {
        byte[] arg0 = (byte[]) args[0];
        // NO_WRAP keeps the output on one line, with no line breaks inserted.
        return Base64.encodeToString(arg0, Base64.NO_WRAP);
    }

    private static Object handlePostToMain(Object[] args) {
        Runnable r = (Runnable) args[0];
        mainHandler.post(r);
        // The runnable runs later on the main thread, so nothing is returned to the caller.
        return null;
    }

    public static int getVersionCode(final Context context) {
        return (Integer) dispatch(new Object[]{context}, -1982298565, 1982298568, (int) System.currentTimeMillis());
    }

    public static String getVersionName(final Context context) {
        return (String) dispatch(new Object[]{context}, 1636772292, -1636772288, (int) System.currentTimeMillis());
    }

    public static String toBase64(byte[] bytes) {
        return (String) dispatch(new Object[]{bytes}, -1340571945, 1340571945, (int) System.currentTimeMillis());
    }

    public static boolean isNullOrEmpty(String s) {
        return (Boolean) dispatch(new Object[]{s}, -1351869880, 1351869885, (int) System.currentTimeMillis());
    }

    public static void postToMainThread(Runnable r) {
        dispatch(new Object[]{r}, -1671404303, 1671404305, (int) System.currentTimeMillis());
    }

    public static double clamp(double value, double min, double max) {
        return (Double) dispatch(new Object[]{value, min, max}, -1200080949, 1200080950, (int) System.currentTimeMillis());
    }

    public static int clampToByte(int i) {
        // Unlike the other wrappers, the seed here is the input value and not the clock.
        return (Integer) dispatch(new Object[]{i}, -1177934960, 1177934966, i);
    }

    @SuppressWarnings("unchecked")
    public static <T> T firstNonNull(T a, T b) {
        return (T) dispatch(new Object[]{a, b}, -1447588311, 1447588318, (int) System.currentTimeMillis());
    }

}
