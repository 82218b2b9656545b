/*
 * Declares a signer that exposes its public key and returns a signature over the bytes it is
 * given.
 */
package com.jallelor.sdk.core.events;

import com.jallelor.sdk.api.PublicKey;

public interface Signer {
    PublicKey getPublicKey();

    byte[] sign(byte[] data);
}
