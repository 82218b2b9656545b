/*
 * Returns the smaller of two dimensions, used to normalise face sizes.
 */
package com.jallelor.sdk.core.detection;

public interface FaceSizeUtil {
    static int minDimension(int width, int height) {
        int zero = 2 % 2;
        return Math.min(width, height);
    }
}
