package com.jallelor.sdk.core.keystore

/** The device key: an EC key on the P-256 curve in the Android key store, signing with SHA-256. */
class SignerDefaults(
    val alias: String = "jallelor_device_key",
    val algorithm: String = "EC",
    val curve: String = "secp256r1",
    val provider: String = "AndroidKeyStore",
    val signatureAlgorithm: String = "SHA256withECDSA",
)
