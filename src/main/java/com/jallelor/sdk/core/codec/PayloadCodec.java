/*
 * Transforms a payload in either direction using a hex private-key string, can throw
 * CryptoException, and holds a settable long timeout.
 */
package com.jallelor.sdk.core.codec;

import com.jallelor.sdk.core.session2.CryptoException;

public interface PayloadCodec {
    byte[] transform(byte[] payload, boolean isEncrypt, String privateKeyHex) throws CryptoException;

    long getTimeout();

    void setTimeout(long ms);
}
