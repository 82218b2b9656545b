package com.jallelor.sdk.core.keystore

import java.security.PrivateKey
import java.security.Signature

/** Makes the signature operations of the device key. */
class SignerFactory {
    fun create(algorithm: String, key: PrivateKey): Signature =
        Signature.getInstance(algorithm).apply { initSign(key) }
}
