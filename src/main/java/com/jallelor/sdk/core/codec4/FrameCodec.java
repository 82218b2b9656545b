/*
 * Converts raw frame bytes to a Token, and encodes a Response2 plus an int into bytes.
 */
package com.jallelor.sdk.core.codec4;

import com.jallelor.sdk.core.state4.Response2;
import com.jallelor.sdk.core.state4.Token;

public interface FrameCodec {
    Token decodeFrame(byte[] data);

    byte[] encodeFrame(Response2 response, int value);
}
