/*
 * Signals that the encrypted storage cannot be read; verifyState and load throw it, and the plugin
 * maps it to the "locked" error.
 */
package com.cyvano.snapscan.plugins.storage;

public class StorageLockedException extends Exception {

    StorageLockedException(String message) {
        super(message);
    }

    StorageLockedException(Throwable error) {
        super(error);
    }
}
