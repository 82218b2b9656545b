/*
 * Hooks for a fingerprint dialog: show help text, flag a failed attempt, close.
 */
package com.cyvano.snapscan.plugins.biometrics.callback;

public interface BiometricDialogV23UICallback {
    void setHelpMessage(String helpMessage);
    void didError();
    void didFinish();
}
