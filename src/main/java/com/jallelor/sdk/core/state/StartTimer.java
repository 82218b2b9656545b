/*
 * Records one UTC timestamp on the first start call and reports it afterwards, along with a
 * started flag. start, getStartTime and isStarted each pass a fixed key and salt to dispatch,
 * which routes to startOnce, readStartTime or readStarted. Those also advance the two static
 * counters shared by every instance and branch on their parity.
 */
package com.jallelor.sdk.core.state;

import com.jallelor.sdk.core.codec.UtcClock;

/**
 * Time source that records when it was first started.
 */
public final class StartTimer {
    // State read and written by the parity guards below
    private static int primaryCounter = 1;
    private static int secondaryCounter;

    /**
     * Both fields keep their defaults, false and 0, until startOnce first runs, and no member here
     * resets them afterwards.
     */
    private boolean started;
    private long startTime;

    // Routes to the member selected by the key arguments
    public static Object dispatch(Object[] args, int key, int salt, int stamp) {
        int notKey = ~key;
        int mixed = notKey | salt;
        int notStamp = ~stamp;
        // selector reduces to key + salt, and stamp drops out: start sums to 0 and reaches
        // startOnce, getStartTime to 1 and readStartTime, and isStarted to 2 and readStarted.
        int selector = key * 755 + salt * -753 + (~mixed | ~(notKey | stamp) | ~(salt | stamp)) * -754 + (~(key | notStamp | salt) | ~(mixed | stamp)) * -754
                + (notKey | notStamp) * 754;
        if (selector != 1) {
            if (selector != 2) {
                return startOnce(args);
            }
            return readStarted(args);
        }
        return readStartTime(args);
    }

    private static Object readStarted(Object[] args) {
        StartTimer startTimer = (StartTimer) args[0];
        int zero = 2 % 2;
        int state = secondaryCounter;
        int common = state & 0x67;
        int doubled = (state ^ 0x67 | common) << 1;
        int negated = -((state | 0x67) & ~common);
        // next is secondaryCounter + 103, and the started flag is returned when next is odd.
        int next = (doubled & negated) + (negated | doubled);
        primaryCounter = next % 128;
        int parity = next % 2;
        boolean started = startTimer.started;
        if (parity == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return started;
    }

    private static Object readStartTime(Object[] args) {
        StartTimer startTimer = (StartTimer) args[0];
        int zero = 2 % 2;
        int state = primaryCounter;
        int common = state & 0x21;
        int doubled = (state ^ 0x21 | common) << 1;
        int negated = -((state | 0x21) & ~common);
        // next is primaryCounter + 33, and the stored time is returned when next is even; from the
        // initial 1, next is 34.
        int next = (doubled & negated) + (negated | doubled);
        secondaryCounter = next % 128;
        int parity = next % 2;
        long time = startTimer.startTime;
        if (parity != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return time;
    }

    private static Object startOnce(Object[] args) {
        StartTimer startTimer = (StartTimer) args[0];
        int zero = 2 % 2;
        int state = secondaryCounter;
        int common = state & 0x6d;
        int next = ((state ^ 0x6d | common) << 1) - ((state | 0x6d) & ~common);
        int reduced = next % 128;
        primaryCounter = reduced;
        int parity = next % 2;
        // A second start leaves startTime untouched, so it keeps the moment of the first call.
        if (startTimer.started) {
            int step = (reduced ^ 0x6f) + ((reduced & 0x6f) << 1);
            secondaryCounter = step % 128;
            if (step % 2 != 0) {
                ((Object) null).hashCode();
                throw null;
            }
            return null;
        }
        UtcClock clock = UtcClock.INSTANCE;
        // The timestamp, in milliseconds from UtcClock.currentUtcMillis, is stored before started
        // becomes true.
        startTimer.startTime = UtcClock.currentUtcMillis();
        startTimer.started = true;
        int current = primaryCounter;
        int lowBits = current & 0xf;
        int negated = -(-(current | 0xf));
        int sum = ((lowBits | negated) << 1) - (negated ^ lowBits);
        secondaryCounter = sum % 128;
        int sumParity = sum % 2;
        return null;
    }

    public final void start() {
        dispatch(new Object[]{this}, -1253736006, 1253736006, System.identityHashCode(this));
    }

    public final long getStartTime() {
        return ((Long) dispatch(new Object[]{this}, -2062934351, 2062934352, System.identityHashCode(this))).longValue();
    }

    public final boolean isStarted() {
        return (Boolean) dispatch(new Object[]{this}, 2143606959, -2143606957, System.identityHashCode(this));
    }
}
