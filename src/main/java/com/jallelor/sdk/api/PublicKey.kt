package com.jallelor.sdk.api

/** A public key in its DER and PEM encodings. */
interface PublicKey {
    val der: ByteArray
    val pem: String
}
