/*
 * Declares a byte-array transformation that may throw WrappedException, with accessors for its
 * KeyType backend and EncodedPublicKey store.
 */
package com.jallelor.sdk.core.keystore2;

import com.jallelor.sdk.core.errors.EncodedPublicKey;
import com.jallelor.sdk.core.errors.KeyType;
import com.jallelor.sdk.core.errors.WrappedException;

public interface ByteTransform {
    KeyType getBackend();

    EncodedPublicKey getStore();

    byte[] transform(byte[] bArr) throws WrappedException;
}
