/*
 * Caps how many times an operation is counted: increment raises an AtomicInteger and
 * isLimitReached compares it with the limit set in the constructor. Both go through dispatch,
 * which picks checkLimit or incrementCount. Those two also step the two static counters, which
 * every instance shares, and branch on their parity.
 */
package com.jallelor.sdk.core.callback;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * A threadsafe count that prevents an operation from being attempted more than a certain number of times
 */
public final class RequestLimiter {
    // State read and written by the parity guards below
    private static int primaryCounter = 1;
    private static int secondaryCounter;

    // Routes to the member selected by the key arguments
    public static Object dispatch(Object[] args, int key, int salt, int stamp) {
        int notKey = ~key;
        int notSalt = ~salt;
        // The sum reduces to key + salt, and stamp drops out: isLimitReached passes a pair summing
        // to 0 and reaches checkLimit, while increment passes a pair summing to 1 and reaches
        // incrementCount.
        if (key * 567 + salt * -565 + (~(notKey | salt) | ~(notKey | stamp)) * -566 + ~(key | notSalt) * 566 + ~(notKey | notSalt | stamp) * 566 != 1) {
            return checkLimit(args);
        }
        return incrementCount(args);
    }

    public final boolean isLimitReached() {
        return (Boolean) dispatch(new Object[]{this}, -1291033828, 1291033828, System.identityHashCode(this));
    }

    private final int limit;
    private final AtomicInteger counter;

    private static Object checkLimit(Object[] args) {
        RequestLimiter requestLimiter = (RequestLimiter) args[0];
        int zero = 2 % 2;
        int state = primaryCounter;
        int mixed = state | 5;
        int next = (mixed << 1) - ~-(~(state & 5) & mixed) - 1;
        secondaryCounter = next % 128;
        int parity = next % 2;
        // This branch is taken once the count is at or above limit, for example limit 3 after
        // three increments; a limit of 0 or less qualifies at once.
        if (requestLimiter.counter.get() >= requestLimiter.limit) {
            int current = primaryCounter;
            // step equals primaryCounter + 85, and reached is true only when step is even; from
            // the initial primaryCounter of 1, step is 86, so reached is true.
            int step = -2 - ~(current + 86);
            secondaryCounter = step % 128;
            boolean reached;
            if (step % 2 != 0) {
                reached = false;
            } else {
                reached = true;
            }
            int common = current & 0x51;
            int sum = ((current | 0x51) & ~common) + (common << 1);
            secondaryCounter = sum % 128;
            if (sum % 2 != 0) {
                int fault = 56 / 0;
                return reached;
            }
            return reached;
        }
        // Below the limit the result is false.
        int current = secondaryCounter;
        int doubled = ((current | 0x68) << 1) - (current ^ 0x68);
        int step = ~doubled + (doubled << 1);
        primaryCounter = step % 128;
        int stepParity = step % 2;
        return false;
    }

    private static Object incrementCount(Object[] args) {
        RequestLimiter requestLimiter = (RequestLimiter) args[0];
        int zero = 2 % 2;
        int state = secondaryCounter;
        // next is secondaryCounter + 61; from the initial 0 it is 61, which is odd, so the count
        // rises by one and null is returned.
        int next = (state ^ 0x3d) + ((state & 0x3d) << 1);
        primaryCounter = next % 128;
        if (next % 2 == 0) {
            requestLimiter.counter.incrementAndGet();
            ((Object) null).hashCode();
            throw null;
        }
        requestLimiter.counter.incrementAndGet();
        return null;
    }

    public final void increment() {
        dispatch(new Object[]{this}, -568427899, 568427900, System.identityHashCode(this));
    }

    public RequestLimiter(int limit) {
        this.limit = limit;
        this.counter = new AtomicInteger();
    }
}
