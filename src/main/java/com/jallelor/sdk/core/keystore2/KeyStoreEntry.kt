/*
 * Wraps any keystore entry object so that equality, hashing and text form all defer to the wrapped
 * object.
 */
package com.jallelor.sdk.core.keystore2

class KeyStoreEntry(val entry: Any) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is KeyStoreEntry) return false

        return entry == other.entry
    }

    override fun hashCode(): Int {
        return entry.hashCode()
    }

    override fun toString(): String {
        return "KeyStoreEntry(entry=$entry)"
    }

}
