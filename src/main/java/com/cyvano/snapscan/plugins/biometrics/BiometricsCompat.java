/*
 * Picks one reader when the class loads, BiometricReaderV28 on Android P and later and
 * FingerprintReader otherwise, and sends every static call through it. activate checks support and
 * status and generates the keystore key only when the status is READY. authenticate checks the
 * status again and replies FALLBACK instead of scanning unless it is READY.
 */
package com.cyvano.snapscan.plugins.biometrics;

import android.content.Context;
import android.os.Build;
import android.widget.Toast;

import org.apache.cordova.CallbackContext;

/**
 * Compatible implementation of the Biometrics, depending on the android API that runs on the device.
 */
public class BiometricsCompat {

    /**
     * Static reader depending upon the android API.
     */
    private static BiometricReader sBiometricReader;

    static {
        if (Build.VERSION.SDK_INT >=  Build.VERSION_CODES.P) {
            sBiometricReader = new BiometricReaderV28();
        } else {
            sBiometricReader = new FingerprintReader();
        }
    }

    private static BiometricReader getReader() {
        return sBiometricReader;
    }

    public static boolean isSupported(Context context) {
        if (sdkNotSupported()) return false;
        return getReader().isSupported(context);
    }

    public static String biometryType(Context context) {
        if (sdkNotSupported()) return null;
        return getReader().biometryType(context);
    }

    public static ActivationStatus activate(Context context) {
        final BiometricReader biometricReader = getReader();
        // The support check runs first, so an unsupported device gets UNKNOWN here rather than
        // HARDWARE_MISSING.
        if (biometricReader == null || !getReader().isSupported(context)) return ActivationStatus.UNKNOWN;
        ActivationStatus state = getReader().getActivationStatus(context);
        if (state == ActivationStatus.READY) {
            // READY is returned only once a key was generated; a failed generation downgrades the
            // result to UNKNOWN.
            if (getReader().generateKey()) {
                return ActivationStatus.READY;
            }
            return ActivationStatus.UNKNOWN;
        }
        return state;
    }

    public static void authenticate(final Context context, final CallbackContext cb) {
        final BiometricReader biometricReader = getReader();
        if (biometricReader == null) { cb.success("FALLBACK"); return; }

        ActivationStatus state = getReader().getActivationStatus(context);
        // For example, with no screen lock the toast reads "Please set a PIN, pattern or password
        // in your settings. Falling back to PIN". The call still succeeds with FALLBACK, not an
        // error.
        if (state != ActivationStatus.READY) {
            Toast.makeText(context, ActivationStatus.getReadableText(state) + ". Falling back to PIN", Toast.LENGTH_SHORT).show();
            cb.success("FALLBACK");
            return;
        }
        getReader().authenticate(context, cb);
    }

    public static boolean isCipherValid() {
        // getCipher can still throw a RuntimeException when the keystore itself cannot be set up;
        // only key problems give false.
        return getReader() != null && getReader().getCipher() != null;
    }

    private static boolean sdkNotSupported() {
        return getReader() == null;
    }
}
