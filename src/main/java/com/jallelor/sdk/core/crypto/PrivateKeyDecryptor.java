/*
 * Decrypts encoded bytes with a java.security PrivateKey and returns the resulting bytes.
 */
package com.jallelor.sdk.core.crypto;

import java.security.PrivateKey;

public interface PrivateKeyDecryptor {
    byte[] decrypt(PrivateKey privateKey, byte[] encoded);
}
