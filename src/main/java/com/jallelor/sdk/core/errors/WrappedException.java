/*
 * Declares a checked exception that carries another Exception as its cause, which getCause
 * returns.
 */
package com.jallelor.sdk.core.errors;

public final class WrappedException extends Exception {
    public WrappedException(Exception exc) {
        super(exc);
    }
}
