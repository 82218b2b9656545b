/*
 * Public key whose DER and PEM encodings are always empty.
 */
package com.jallelor.sdk.core.flow3

import com.jallelor.sdk.api.PublicKey

internal class EncodedPublicKey : PublicKey {
    override val der: ByteArray get() = byteArrayOf()
    override val pem: String get() = ""

}
