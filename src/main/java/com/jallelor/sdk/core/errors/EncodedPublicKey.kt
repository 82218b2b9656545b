/*
 * Wraps a JDK public key so it can be used as the SDK PublicKey type.
 */
package com.jallelor.sdk.core.errors

import com.jallelor.sdk.api.PublicKey
import com.jallelor.sdk.core.util.AppHelper

internal class EncodedPublicKey(
    private val publicKey: java.security.PublicKey
) : PublicKey {
    companion object {}
    override val der: ByteArray
        get() = publicKey.encoded
    /**
     * Built from der on each read, placed between PEM public-key header and footer lines.
     */
    override val pem: String
        get() = "-----BEGIN PUBLIC KEY-----\n" + AppHelper.toBase64(der) + "\n-----END PUBLIC KEY-----"
}
