/*
 * Declares a factory that opens a KeyStoreAccess for a given string name.
 */
package com.jallelor.sdk.core.keystore2;

public interface KeyStoreProvider {
    KeyStoreAccess openStore(String str);
}
