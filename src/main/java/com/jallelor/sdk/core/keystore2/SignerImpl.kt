/*
 * Signs byte arrays with one key pair, taken from keyPairSource when the object is built, using
 * the alias, curve, provider and algorithms of SignerDefaults. The backend type and encoded public
 * key are worked out once from that pair. Each transform call signs with a Signature that the
 * factory makes.
 */
package com.jallelor.sdk.core.keystore2

import android.content.Context
import com.jallelor.sdk.core.api.KeyPairSource
import com.jallelor.sdk.core.errors.EncodedPublicKey
import com.jallelor.sdk.core.errors.KeyType
import com.jallelor.sdk.core.errors.WrappedException
import com.jallelor.sdk.core.keystore.SignerDefaults
import com.jallelor.sdk.core.keystore.SignerFactory
import com.jallelor.sdk.core.provider2.KeyProvider
import java.security.KeyPair

/**
 * Signs with a device key that it generates in the key store at construction; a key store that
 * fails raises [WrappedException].
 */
internal class SignerImpl(
    context: Context,
    private val factory: SignerFactory,
    keyPairSource: KeyPairSource,
    keyProvider: KeyProvider,
    private val defaults: SignerDefaults,
) : ByteTransform {
    private val keyPair: KeyPair = try {
        keyPairSource.generateKeyPair(context, defaults.algorithm, defaults.alias, defaults.curve, defaults.provider, false)
    } catch (e: Exception) {
        throw WrappedException(e)
    }

    /**
     * Derived once from the private key, so getBackend reports the same type for the object's
     * whole life.
     */
    private val backend: KeyType = keyProvider.deriveFromKey(keyPair.private)

    private val store = EncodedPublicKey(keyPair.public)

    override fun getBackend(): KeyType = backend

    override fun getStore(): EncodedPublicKey = store

    /**
     * A new Signature per call keeps update state from carrying over between calls; a failure in
     * creating, updating or signing comes out as WrappedException.
     */
    override fun transform(bArr: ByteArray): ByteArray = try {
        factory.create(defaults.signatureAlgorithm, keyPair.private).run {
            update(bArr)
            sign()
        }
    } catch (e: Exception) {
        throw WrappedException(e)
    }
}
