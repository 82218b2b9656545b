/*
 * Declares loading of a key store, plus string-keyed lookup and removal of its entries,
 * certificates and keys.
 */
package com.jallelor.sdk.core.keystore2;

import java.security.Key;
import java.security.cert.Certificate;

public interface KeyStoreAccess {
    void load();

    boolean containsEntry(String str);

    Certificate getCertificate(String str);

    KeyStoreEntry getEntry(String str);

    Key getKey(String str);

    void removeEntry(String str);
}
