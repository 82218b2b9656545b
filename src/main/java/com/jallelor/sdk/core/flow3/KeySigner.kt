/*
 * Signer that always reports an unsupported key store, exposes a public key with empty encodings,
 * and returns empty signatures; its dispatcher is handed to the session base class.
 */
package com.jallelor.sdk.core.flow3

import android.content.Context
import com.jallelor.sdk.api.PublicKey
import com.jallelor.sdk.core.errors.KeyType
import com.jallelor.sdk.core.events.Signer2
import com.jallelor.sdk.core.util.BaseSession
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

internal class KeySigner(
    @JvmField var context: Context,
    dispatcher: CoroutineDispatcher = Dispatchers.Default
) : BaseSession(dispatcher), Signer2 {

    override fun getStore(): KeyType = _store
    override fun getPublicKey(): PublicKey = _publicKey

    // Signing is unsupported here, so the signature is always empty.
    override fun sign(data: ByteArray): ByteArray = byteArrayOf()

    /**
     * Created once per signer, so each getPublicKey call returns the same instance.
     */
    private val _publicKey: PublicKey = EncodedPublicKey()
    private val _store: KeyType = KeyType.UNSUPPORTED

}
