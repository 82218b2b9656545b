package com.jallelor.sdk.core.flow3

import android.content.Context
import com.jallelor.sdk.api.PublicKey
import com.jallelor.sdk.core.errors.KeyType
import com.jallelor.sdk.core.events.Signer
import com.jallelor.sdk.core.util.BaseSession
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * Placeholder signer that reports an unsupported key type with an empty public key.
 */
internal class KeySigner(
    @JvmField var context: Context,
    dispatcher: CoroutineDispatcher = Dispatchers.Default
) : BaseSession(dispatcher), Signer {

    /**
     * These getters read fields declared below, which are set only after BaseSession's constructor
     * has run.
     */
    override val type: KeyType get() = _store
    override val publicKey: PublicKey get() = _publicKey

    // Signing is unsupported here, so the signature is always empty.
    override fun sign(data: ByteArray): ByteArray = byteArrayOf()

    private val _publicKey: PublicKey = EncodedPublicKey()
    private val _store: KeyType = KeyType.UNSUPPORTED

}
