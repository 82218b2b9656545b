/*
 * Supplies the fingerprint flow used below Android P. authenticate posts its work to the main
 * looper, because the dialog is a view that has to be built on the UI thread. It then creates a
 * BiometricDialogV23 wired to a FingerprintAuthenticationCallback for the Cordova callback.
 */
package com.cyvano.snapscan.plugins.biometrics;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.RequiresApi;

import com.cyvano.snapscan.plugins.biometrics.callback.FingerprintAuthenticationCallback;

import org.apache.cordova.CallbackContext;

/**
 * Fingerprint reader for devices below Android P, showing a {@link BiometricDialogV23}
 * on top of the {@link android.hardware.fingerprint.FingerprintManager} API.
 */
@RequiresApi(Build.VERSION_CODES.M)
public class FingerprintReader extends BiometricReader {


    FingerprintReader() {

    }

    public String biometryType(Context context) {
        return "Fingerprint";
    }

    @Override
    public void authenticate(final Context context, final CallbackContext cb) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                final BiometricDialogV23 dlg = new BiometricDialogV23(context,
                        new FingerprintAuthenticationCallback(context, cb));
                dlg.setTitle("Biometric Authentication");
                // If getCipher returns null, the dialog reports a corrupt cipher without being
                // shown.
                dlg.authenticate(getCipher());
            }
        });
    }
}
