/*
 * Turns BiometricPrompt outcomes into one status string on the Cordova callback: "SUCCESS" on a
 * match, "AUTH_FAILED" after a terminal error, and "CORRUPT" when the caller reports a broken
 * cipher through cipherCorrupt. Error and help texts from the framework are also shown as short
 * toasts, while a rejected attempt reports nothing.
 */
package com.cyvano.snapscan.plugins.biometrics.callback;

import android.content.Context;
import android.hardware.biometrics.BiometricPrompt;
import android.widget.Toast;

import com.cyvano.snapscan.lib.R;

import org.apache.cordova.CallbackContext;

public class BiometricAuthenticationCallback extends BiometricPrompt.AuthenticationCallback {
    private final Context mContext;
    private final CallbackContext mCb;

    public BiometricAuthenticationCallback(Context context, CallbackContext cb) {
        mContext = context;
        mCb = cb;
    }

    @Override
    public void onAuthenticationError(int errorCode, CharSequence errString) {
        super.onAuthenticationError(errorCode, errString);
        Toast.makeText(mContext,
                errString, Toast.LENGTH_SHORT).show();
        // Errors still go through success() with a status string, so the JavaScript side tells the
        // outcomes apart by value rather than by the error path.
        mCb.success("AUTH_FAILED");
    }

    @Override
    public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
        super.onAuthenticationHelp(helpCode, helpString);
        Toast.makeText(mContext,
                helpString, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
        super.onAuthenticationSucceeded(result);
        mCb.success("SUCCESS");
    }

    @Override
    public void onAuthenticationFailed() {
        super.onAuthenticationFailed();
    }

    public void cipherCorrupt() {
        Toast.makeText(mContext,
                mContext.getString(R.string.biometric_error_cipher), Toast.LENGTH_LONG).show();
        mCb.success("CORRUPT");
    }
}
