/*
 * Produces a String label for a given Response2.
 */
package com.jallelor.sdk.core.codec4;

import com.jallelor.sdk.core.state4.Response2;

public interface FrameLabeler {
    String labelFrame(Response2 response);
}
