/*
 * Adapts a byte-signing function into a JalleLor.KeyPair, exposing the given public key unchanged.
 */
package com.jallelor.sdk.core.capture

import com.jallelor.sdk.api.JalleLor
import com.jallelor.sdk.api.PublicKey

/** Wraps a signing function into an JalleLor.KeyPair */
internal class KeyPairSigner(
    override val publicKey: PublicKey,
    private val signFunction: (ByteArray) -> ByteArray,
) : JalleLor.KeyPair {
    /**
     * Returns exactly what the wrapped function returns for the same bytes.
     */
    override fun sign(data: ByteArray): ByteArray {
        return signBytes(data)
    }

    private fun signBytes(data: ByteArray): ByteArray = signFunction(data)
}
