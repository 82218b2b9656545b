package com.jallelor.sdk.core.stream;

public final class SeedGenerator {
    static long[] seed(int high, int low) {
        int index = 1;
        long[] seeds = new long[4];
        long upper = high & 0xffffffffL;
        seeds[0] = (low & 0xffffffffL) | (upper << 32);
        while (index < 4) {
            long previous = seeds[index - 1];
            seeds[index] = ((previous ^ (previous >> 30)) * 1812433253L) + ((long) index);
            index++;
        }
        return seeds;
    }
}
