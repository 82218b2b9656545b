/*
 * Shows the platform BiometricPrompt on Android P and later and ties the scan to an AES cipher
 * built from the keystore key that BiometricReader generates. The authenticate method builds the
 * prompt, asks getCipher for the cipher and passes scan results to a
 * BiometricAuthenticationCallback. The negative button cancels the same scan and reports FALLBACK
 * to the Cordova callback.
 */
package com.cyvano.snapscan.plugins.biometrics;

import android.content.Context;
import android.content.DialogInterface;
import android.hardware.biometrics.BiometricPrompt;
import android.os.Build;
import android.os.CancellationSignal;

import androidx.annotation.RequiresApi;

import com.cyvano.snapscan.plugins.biometrics.callback.BiometricAuthenticationCallback;

import javax.crypto.Cipher;

import org.apache.cordova.CallbackContext;

@RequiresApi(Build.VERSION_CODES.P)
public class BiometricReaderV28 extends BiometricReader {

    BiometricReaderV28() {

    }

    @Override
    public String biometryType(Context context) {
        return "Biometric";
    }

    @Override
    public void authenticate(Context context, CallbackContext cb) {
        CancellationSignal cancellationSignal = new CancellationSignal();
        // The negative button runs on the main executor and shares its CancellationSignal with the
        // authenticate call below, so pressing it stops the scan that is waiting.
        BiometricPrompt.Builder biometricPromptBuilder = new BiometricPrompt.Builder(context).setTitle("Confirm Transaction")
                .setNegativeButton("Use PIN", context.getMainExecutor(), new NegativeButtonClicked(cb, cancellationSignal));

        BiometricPrompt biometricPrompt = biometricPromptBuilder.build();

        // getCipher returns null when the stored key cannot be recovered or the cipher rejects it.
        // In that case the prompt is never shown and the callback reports the corrupt cipher.
        Cipher cipher = getCipher();
        BiometricAuthenticationCallback callback = new BiometricAuthenticationCallback(context, cb);
        if (cipher == null) {
            callback.cipherCorrupt();
            return;
        }
        biometricPrompt.authenticate(new BiometricPrompt.CryptoObject(cipher),
                cancellationSignal,
                context.getMainExecutor(),
                callback);
    }

    /**
     * Answers with the plain string FALLBACK, the same value BiometricsCompat sends when
     * biometrics are not ready, so the JavaScript side needs only one fallback path.
     */
    private static class NegativeButtonClicked implements DialogInterface.OnClickListener {
        private final CallbackContext mCb;
        private final CancellationSignal mCancelSignal;

        NegativeButtonClicked(CallbackContext cb, CancellationSignal cancelSignal) {
            this.mCb = cb;
            this.mCancelSignal = cancelSignal;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            mCancelSignal.cancel();
            mCb.success("FALLBACK");
        }
    }
}
