/*
 * Relays FingerprintManager outcomes to a Cordova callback as status strings and, once a dialog
 * has been attached through setDialogUICallback, drives that dialog too. Success and terminal
 * errors send "SUCCESS" or "AUTH_FAILED" and then finish the dialog. Help messages go to the
 * dialog only, and a rejected finger flags an error without sending a result. Callers can also end
 * the flow with fallbackToPin or cipherCorrupt, which report "FALLBACK" or "CORRUPT".
 */
package com.cyvano.snapscan.plugins.biometrics.callback;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.widget.Toast;

import com.cyvano.snapscan.lib.R;

import org.apache.cordova.CallbackContext;

public class FingerprintAuthenticationCallback extends FingerprintManager.AuthenticationCallback {
    private final Context mContext;
    private final CallbackContext mCb;
    /**
     * Optional and not final, and every use checks it for null, so the callback works without a
     * dialog.
     */
    private BiometricDialogV23UICallback mDialogUICallback;

    public FingerprintAuthenticationCallback(Context context, CallbackContext cb) {
        mContext = context;
        mCb = cb;
    }

    public void setDialogUICallback(BiometricDialogV23UICallback dialogUICallback) {
        mDialogUICallback = dialogUICallback;
    }

    @Override
    public void onAuthenticationError(int errorCode, CharSequence errString) {
        super.onAuthenticationError(errorCode, errString);
        Toast.makeText(mContext,
                errString, Toast.LENGTH_SHORT).show();
        mCb.success("AUTH_FAILED");
        if (mDialogUICallback != null) {
            mDialogUICallback.didFinish();
        }
    }

    @Override
    public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
        super.onAuthenticationHelp(helpCode, helpString);
        if (mDialogUICallback != null) {
            // Without a dialog the help text is dropped; unlike the BiometricPrompt callback, no
            // toast is shown.
            mDialogUICallback.setHelpMessage(helpString.toString());
        }
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        super.onAuthenticationSucceeded(result);
        mCb.success("SUCCESS");
        if (mDialogUICallback != null) {
            mDialogUICallback.didFinish();
        }
    }

    @Override
    public void onAuthenticationFailed() {
        super.onAuthenticationFailed();
        if (mDialogUICallback != null) {
            mDialogUICallback.didError();
        }
    }

    public void fallbackToPin() {
        mCb.success("FALLBACK");
    }

    public void cipherCorrupt() {
        Toast.makeText(mContext,
                mContext.getString(R.string.biometric_error_cipher), Toast.LENGTH_LONG).show();
        mCb.success("CORRUPT");
    }
}
