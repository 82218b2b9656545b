/*
 * Adapts a java.security.KeyStore of the given type to KeyStoreAccess, passing each call straight
 * through with a null password or protection parameter. load must be called first, because an
 * unloaded KeyStore throws KeyStoreException on the other operations.
 */
package com.jallelor.sdk.core.keystore

import com.jallelor.sdk.core.keystore2.KeyStoreAccess
import com.jallelor.sdk.core.keystore2.KeyStoreEntry
import java.security.Key
import java.security.KeyStore
import java.security.cert.Certificate

internal class KeyStoreWrapper(type: String, private val keyStore: KeyStore = KeyStore.getInstance(type)) : KeyStoreAccess {

    override fun getKey(alias: String): Key = keyStore.getKey(alias, null)
    override fun getCertificate(alias: String): Certificate = keyStore.getCertificate(alias)
    /**
     * The raw JCA entry is wrapped in KeyStoreEntry before it is returned.
     */
    override fun getEntry(alias: String): KeyStoreEntry = KeyStoreEntry(keyStore.getEntry(alias, null))
    override fun containsEntry(alias: String): Boolean = keyStore.containsAlias(alias)
    override fun removeEntry(alias: String) = keyStore.deleteEntry(alias)
    override fun load() = keyStore.load(null)
}
