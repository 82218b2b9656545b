/*
 * Checked exception that wraps a cryptographic failure from Encryptor; load turns it into
 * StorageLockedException.
 */
package com.cyvano.snapscan.plugins.storage;

public class EncryptionException extends Exception {
    private static final long serialVersionUID = -6702738486076202706L;

    public EncryptionException(Throwable cause) {
        super(cause);
    }
}
