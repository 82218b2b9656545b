package com.jallelor.sdk.core.util;

/** A vector of weights, one number per dimension. */
public final class WeightsVector {
    private final double[] values;

    public WeightsVector(double... values) {
        this.values = values;
    }
}
