package com.jallelor.sdk.core.session2

/** A payload could not be encrypted or decrypted. */
class CryptoException(message: String) : Exception(message)
