/*
 * Holds two ints, state and count, and offers four operations on them through dispatch. These test
 * whether count is nonzero, divide state by count, or do a get-then-advance step on one of the two
 * fields. Each public method passes a fixed key and salt, and dispatch branches on their sum.
 * Every path also steps the static primaryCounter and secondaryCounter, which all instances share,
 * and uses their parity to pick a branch.
 */
package com.jallelor.sdk.core.state;

public final class Counter {
    // State read and written by the parity guards below
    private static int primaryCounter = 1;
    private static int secondaryCounter;

    private int state;
    private int count;

    // Routes to the member selected by the key arguments
    public static Object dispatch(Object[] args, int key, int salt, int stamp) {
        int notKey = ~key;
        int notSalt = ~salt;
        int notBoth = notKey | notSalt;
        int notStamp = ~stamp;
        // selector reduces to key + salt, and stamp drops out: hasCount gives 0 and reaches
        // checkCount, computeRatio 1, getAndAdvance 2 and advanceCount, and getAndAdvanceState 3.
        int selector = key * -496 + salt * -496 + ~notBoth * 497 + (~(notBoth | stamp) | ~(notSalt | notStamp | key)) * 497
                + (~(key | notSalt | stamp) | (~(salt | notKey) | ~(notKey | notStamp))) * 497;
        if (selector != 1) {
            if (selector != 2) {
                if (selector != 3) {
                    return checkCount(args);
                }
                Counter counter = (Counter) args[0];
                int zero = 2 % 2;
                int current = primaryCounter;
                int common = current & 0x15;
                int doubled = (current ^ 0x15 | common) << 1;
                int negated = -((current | 0x15) & ~common);
                // next is primaryCounter + 21, since doubled is twice (current | 0x15) and negated
                // is minus (current ^ 0x15).
                int next = (doubled & negated) + (negated | doubled);
                secondaryCounter = next % 128;
                int parity = next % 2;
                int previous = counter.state;
                // On odd parity state stays as it is; on even parity the expression below equals
                // previous + 1, so 4 becomes 5. From the initial primaryCounter of 1, next is 22,
                // so state advances, and the value before the change is returned.
                if (parity != 0) {
                    counter.state = previous;
                } else {
                    int lowBit = previous & 1;
                    counter.state = ((previous ^ 1 | lowBit) << 1) - (~lowBit & (previous | 1));
                }
                return previous;
            }
            return advanceCount(args);
        }
        Counter counter = (Counter) args[0];
        int zero = 2 % 2;
        int current = primaryCounter;
        int mixed = current ^ 0x39;
        int carry = -(-((current & 0x39) << 1));
        // next is primaryCounter + 57; from the initial 1 that is 58, which is even, so the result
        // is state / count rather than state + count.
        int next = (mixed ^ carry) + ((carry & mixed) << 1);
        secondaryCounter = next % 128;
        int parity = next % 2;
        float numerator = counter.state;
        float denominator = counter.count;
        // The division is in float, so a count of 0 gives an infinity, or NaN when state is also
        // 0, instead of an exception; state 3 and count 2 give 1.5.
        float result = parity != 0 ? numerator + denominator : numerator / denominator;
        System.identityHashCode(counter);
        System.identityHashCode(counter);
        return result;
    }

    private static Object advanceCount(Object[] args) {
        Counter counter = (Counter) args[0];
        int zero = 2 % 2;
        int current = secondaryCounter;
        // next is secondaryCounter + 21; count rises by one only when next is odd, as it is from
        // the initial 0, and the count before the step is returned.
        int next = ((current | 0x15) << 1) - (current ^ 0x15);
        primaryCounter = next % 128;
        int previous;
        if (next % 2 == 0) {
            previous = counter.count;
            counter.count = previous;
        } else {
            previous = counter.count;
            counter.count = previous + 1;
        }
        current += 21;
        primaryCounter = current % 128;
        if (current % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return previous;
    }

    private static Object checkCount(Object[] args) {
        Counter counter = (Counter) args[0];
        int zero = 2 % 2;
        int current = primaryCounter;
        int next = current + 91;
        secondaryCounter = next % 128;
        int parity = next % 2;
        // Any nonzero count, positive or negative, makes the result true, and zero makes it false.
        if (counter.count != 0) {
            int doubled = (current ^ 0x49 | current & 0x49) << 1;
            int negated = -(current & ~0x49 | ~current & 0x49);
            int step = ((doubled | negated) << 1) - (doubled ^ negated);
            secondaryCounter = step % 128;
            int stepParity = step % 2;
            current += 86;
            int last = ~current + (current << 1);
            secondaryCounter = last % 128;
            if (last % 2 != 0) {
                ((Object) null).hashCode();
                throw null;
            }
            return true;
        }
        int common = current & 5;
        int doubled = (current ^ 5 | common) << 1;
        int negated = -((current | 5) & ~common);
        int sum = ((doubled | negated) << 1) - (doubled ^ negated);
        secondaryCounter = sum % 128;
        if (sum % 2 != 0) {
            throw null;
        }
        return false;
    }

    public final boolean hasCount() {
        return (Boolean) dispatch(new Object[]{this}, -1756479338, 1756479338, System.identityHashCode(this));
    }

    public final float computeRatio() {
        return ((Float) dispatch(new Object[]{this}, 1498618119, -1498618118, System.identityHashCode(this))).floatValue();
    }

    public final int getAndAdvanceState() {
        return ((Integer) dispatch(new Object[]{this}, -1664222398, 1664222401, System.identityHashCode(this))).intValue();
    }

    public final int getAndAdvance() {
        return ((Integer) dispatch(new Object[]{this}, -133607178, 133607180, System.identityHashCode(this))).intValue();
    }
}
