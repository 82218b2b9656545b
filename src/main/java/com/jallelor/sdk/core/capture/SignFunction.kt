/*
 * Lets a Signer2 be passed wherever a (ByteArray) -> ByteArray function is expected, such as
 * KeyPairSigner.
 */
package com.jallelor.sdk.core.capture

import com.jallelor.sdk.core.events.Signer2

internal class SignFunction(private val signer: Signer2) : (ByteArray) -> ByteArray {
    override fun invoke(p1: ByteArray): ByteArray = signWithSigner(p1)

    private fun signWithSigner(p1: ByteArray): ByteArray = signer.sign(p1)
}
