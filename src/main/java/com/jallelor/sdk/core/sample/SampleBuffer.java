/*
 * Keeps a SampleWindow built over the caller's sample and value arrays and swaps in a new one when
 * asked. Each public method packs its arguments into an Object array and goes through dispatch,
 * which picks one private static worker. The workers read and write the instance fields and hand
 * the current window to SampleWindowOps. setTimestamp only records a time, and its effect shows at
 * the next reset, which sizes the window from that time or from the 1200 default; release goes
 * back to 1000.
 */
package com.jallelor.sdk.core.sample;

/**
 * Manages a timestamp for sampling and holds a {@link SampleWindow} to fetch samples from.
 */
public final class SampleBuffer {
    /**
     * minWindow (1000) is used by the constructor and release; maxWindow (1200) is used by reset
     * when no timestamp is stored.
     */
    private final long minWindow;
    private final long maxWindow;

    /**
     * The caller's arrays are kept as given and passed to every SampleWindow built here, with
     * values before samples.
     */
    private final float[] samples;
    private final float[] values;

    private SampleWindow channel;
    /**
     * -1 marks that no timestamp is stored; rebuildChannel tests for exactly -1, so any other
     * value, even a negative one, goes into the length formula.
     */
    private long lastTimestamp = -1;

    // Call counters stepped on every operation; some parities make the operation throw.
    private static int guardState = 1;
    /**
     * Both counters are static and so shared by every SampleBuffer; each update is a non-negative
     * sum taken % 128, which keeps both in 0..127.
     */
    private static int seqBase = 0;

    /** Routes to the operation selected by the three codes. */
    @SuppressWarnings("unused")
    public static Object dispatch(Object[] args, int op1, int op2, int op3) {
        // The selector reduces to op1 + op2 because the bitwise terms cancel for any ints, even
        // with wraparound; op3 drops out, so the identityHashCode passed by callers never changes
        // the choice. For example, setTimestamp passes -313519035 and 313519037, which sum to 2,
        // while getSamples gives 1, reset gives 3 and release gives 0, the default case.
        switch (op1 * -419 + op2 * 421 + (~(op2 | op3)) * 420 + (op2 | (~op1)) * -420 + ((~((~op1) | (~op2))) | (~(op2 | (~op3)))) * 420) {
            case 1:
                return readSamples(args);
            case 2:
                return storeTimestamp(args);
            case 3:
                return rebuildChannel(args);
            default:
                return initChannel(args);
        }
    }

    public SampleBuffer(float[] samples, float[] values) {
        this.samples = samples;
        this.values = values;
        this.minWindow = 1000L;
        this.maxWindow = 1200L;
        channel = new SampleWindow(minWindow, values, samples);
    }

    /**
     * Stores the timestamp used the next time the window is rebuilt.
     *
     * @param timestamp the event timestamp
     */
    public final void setTimestamp(long timestamp) {
        dispatch(new Object[]{this, timestamp}, -313519035, 313519037, System.identityHashCode(this));
    }

    /**
     * @return the current contents of the sample window
     */
    public final float[] getSamples() {
        return (float[]) dispatch(new Object[]{this}, -373321157, 373321158, System.identityHashCode(this));
    }

    /**
     * Rebuilds the sample window, sizing it from the stored timestamp when one is set.
     */
    public final void reset() {
        dispatch(new Object[]{this}, 1739710789, -1739710786, System.identityHashCode(this));
    }

    /** Recreates the sample window with the default length. */
    public final void release() {
        dispatch(new Object[]{this}, -1857681286, 1857681286, System.identityHashCode(this));
    }

    private static Object initChannel(Object[] args) {
        SampleBuffer buffer = (SampleBuffer) args[0];
        @SuppressWarnings("UnusedAssignment") int step = 2 % 2;
        buffer.channel = new SampleWindow(buffer.minWindow, buffer.values, buffer.samples);
        Object[] windowArgs = {buffer.channel};
        SampleWindowOps.dispatch(windowArgs, -1296544318, 1296544318, System.identityHashCode(buffer.channel));
        // (x ^ k) + ((x & k) << 1) equals x + k, so this steps seqBase by 45; rebuildChannel uses
        // the same form to step by 31 and 25.
        int next = (seqBase ^ 45) + ((seqBase & 45) << 1);
        guardState = next % 128;
        if (next % 2 == 0) {
            int trap = 30 / 0;
        }
        return null;
    }

    private static Object rebuildChannel(Object[] args) {
        SampleBuffer buffer = (SampleBuffer) args[0];
        @SuppressWarnings("UnusedAssignment") int step = 2 % 2;
        int next = seqBase + 91;
        guardState = next % 128;
        if (next % 2 == 0) {
            long timestamp = buffer.lastTimestamp;
            throw null;
        }
        // A stored timestamp sets the length to timestamp * 15 / 80 in long math, multiplying
        // first: 1600 gives 24000 / 80 = 300, and 100 gives 1500 / 80 = 18; the product wraps for
        // timestamps above Long.MAX_VALUE / 15.
        if (buffer.lastTimestamp != -1) {
            buffer.channel = new SampleWindow((buffer.lastTimestamp * 15) / 80, buffer.values, buffer.samples);
            int current = guardState;
            int after = -2 - ~(((current | 112) << 1) - (current ^ 112));
            seqBase = after % 128;
            int parity = after % 2;
        } else {
            // With no stored timestamp, the length falls back to maxWindow (1200), not the 1000
            // that the constructor and release use.
            buffer.channel = new SampleWindow(buffer.maxWindow, buffer.values, buffer.samples);
            int current = seqBase;
            int after = (current ^ 31) + ((current & 31) << 1);
            guardState = after % 128;
            int parity = after % 2;
        }
        // Each newly built window goes to SampleWindowOps with the same codes that initChannel
        // uses.
        Object[] windowArgs = {buffer.channel};
        SampleWindowOps.dispatch(windowArgs, -1296544318, 1296544318, System.identityHashCode(buffer.channel));
        int last = seqBase;
        int end = (last ^ 25) + ((last & 25) << 1);
        guardState = end % 128;
        if (end % 2 == 0) {
            throw null;
        }
        return null;
    }

    private static Object readSamples(Object[] args) {
        SampleBuffer buffer = (SampleBuffer) args[0];
        @SuppressWarnings("UnusedAssignment") int step = 2 % 2;
        int next = guardState + 7;
        seqBase = next % 128;
        int parity = next % 2;
        Object[] windowArgs = {buffer.channel};
        // The array SampleWindowOps returns for the current window is passed straight back, with
        // no copy made here.
        float[] snapshot = (float[]) SampleWindowOps.dispatch(windowArgs, 1531322385, -1531322384, System.identityHashCode(buffer.channel));
        int after = guardState + 85;
        seqBase = after % 128;
        if (after % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return snapshot;
    }

    private static Object storeTimestamp(Object[] args) {
        SampleBuffer buffer = (SampleBuffer) args[0];
        // Accepts any Number in args[1], which unwraps the boxed long that setTimestamp passes.
        long longValue = ((Number) args[1]).longValue();
        @SuppressWarnings("UnusedAssignment") int step = 2 % 2;
        int base = seqBase;
        int next = base + 51;
        guardState = next % 128;
        // Both branches store the same value, and setTimestamp never rebuilds the window; storing
        // -1 makes the next reset fall back to maxWindow.
        if (next % 2 == 0) {
            buffer.lastTimestamp = longValue;
            int trap = 31 / 0;
        } else {
            buffer.lastTimestamp = longValue;
        }
        int mixed = base ^ 111;
        int doubled = ((base & 111) | mixed) << 1;
        int negated = -mixed;
        int after = ((doubled | negated) << 1) - (negated ^ doubled);
        guardState = after % 128;
        if (after % 2 == 0) {
            int trap = 38 / 0;
        }
        return null;
    }
}
