/*
 * Holds a fixed set of liveness-capture tuning values: timings, frame counts, target distance and
 * size thresholds, crop scale, pause settings and a weight array. The constructor sets them once.
 * Every public getter and toString wraps the instance in a one-element array and calls the static
 * dispatch method with two integer keys and the instance's identity hash. From those inputs
 * dispatch computes a case number and hands the array to one private helper, which reads a field
 * and returns it boxed. Each path also rewrites the static counters phase and phaseCheck, which
 * all instances share, so their values depend on how many getter calls came before and in what
 * order.
 */
package com.jallelor.sdk.core.capture;

import com.jallelor.sdk.core.util.WeightsVector;
import java.util.Arrays;

public final class LivenessParameters {
    /**
     * Starts at 0 and is shared by all instances. Helpers overwrite it with a running sum taken
     * modulo 128.
     */
    private static int phase;
    /**
     * The initializer value 1 is replaced by the static block before any instance exists.
     */
    private static int phaseCheck = 1;
    /**
     * Three weights; the last entry weighs 1.3 against 1.0 for the other two.
     */
    public static final double[] defaultWeights;
    /**
     * Stored as a double, but getLocoUpdateInterval narrows it to float on the way out.
     */
    private final double locoUpdateInterval;
    private final int frameCount;
    private final double finalDistanceFromTarget;
    private final double finalSizeRatio;
    /**
     * Holds the caller's array reference as given, not a copy. getWeightsArray, getWeightsVector
     * and toString all read from it.
     */
    private final double[] weightsVector;
    private final double vectorProgressScale;
    private final double finalSizeErrorFromTarget;
    private final double largeFaceThreshold;
    private final int frameSelectionWindow;
    private final int maximumMotionUpdatesPerCheckpoint;
    private final double faceOffset;
    private final double minLargerTarget;
    private final double maxSmallerTarget;
    private final double cropRectScale;
    private final boolean enableLongerLAPause;
    private final int durationOfPause;

    static {
        defaultWeights = new double[]{1.0d, 1.0d, 1.3d};
        // ~95 is -96, so -1 - (-96) gives 95, and phaseCheck starts at 95 % 128 = 95.
        int i = -1 - (~95);
        phaseCheck = i % 128;
        int i2 = i % 2;
    }

    /**
     * Assigns each argument straight to its field with no range or null checks, so any values,
     * including a null weight array, are accepted as is.
     */
    public LivenessParameters(double locoUpdateInterval, int frameCount, double finalDistanceFromTarget, double finalSizeRatio, double[] weightsVector, double vectorProgressScale, double finalSizeErrorFromTarget, double largeFaceThreshold, int frameSelectionWindow, int maximumMotionUpdatesPerCheckpoint, double faceOffset, double minLargerTarget, double maxSmallerTarget, double cropRectScale, boolean enableLongerLAPause, int durationOfPause) {
        this.locoUpdateInterval = locoUpdateInterval;
        this.frameCount = frameCount;
        this.finalDistanceFromTarget = finalDistanceFromTarget;
        this.finalSizeRatio = finalSizeRatio;
        this.weightsVector = weightsVector;
        this.vectorProgressScale = vectorProgressScale;
        this.finalSizeErrorFromTarget = finalSizeErrorFromTarget;
        this.largeFaceThreshold = largeFaceThreshold;
        this.frameSelectionWindow = frameSelectionWindow;
        this.maximumMotionUpdatesPerCheckpoint = maximumMotionUpdatesPerCheckpoint;
        this.faceOffset = faceOffset;
        this.minLargerTarget = minLargerTarget;
        this.maxSmallerTarget = maxSmallerTarget;
        this.cropRectScale = cropRectScale;
        this.enableLongerLAPause = enableLongerLAPause;
        this.durationOfPause = durationOfPause;
    }

    /**
     * Unboxes the Double returned by dispatch. The two constant keys decide which helper runs, so
     * they must stay paired with this field; editing either one can make the getter return another
     * field's value or a different type, which would fail at the cast.
     */
    public final double getMaxSmallerTarget() {
        return ((Double) dispatch(new Object[]{this}, 1142575692, -1142575686, System.identityHashCode(this))).doubleValue();
    }

    public final double getCropRectScale() {
        return ((Double) dispatch(new Object[]{this}, -1961197045, 1961197060, System.identityHashCode(this))).doubleValue();
    }

    public final int getDurationOfPause() {
        return ((Integer) dispatch(new Object[]{this}, -1107019599, 1107019603, System.identityHashCode(this))).intValue();
    }

    public final boolean isEnableLongerLAPause() {
        return ((Boolean) dispatch(new Object[]{this}, 787525741, -787525734, System.identityHashCode(this))).booleanValue();
    }

    /**
     * Returns whatever array the weights helper builds, passed through dispatch without unboxing.
     */
    public final double[] getWeightsArray() {
        return (double[]) dispatch(new Object[]{this}, -230712907, 230712919, System.identityHashCode(this));
    }

    /**
     * Each call receives the WeightsVector object that the helper constructs, so repeated calls
     * give distinct objects.
     */
    public final WeightsVector getWeightsVector() {
        return (WeightsVector) dispatch(new Object[]{this}, 535163163, -535163163, System.identityHashCode(this));
    }

    public final double getVectorProgressScale() {
        return ((Double) dispatch(new Object[]{this}, -327609244, 327609249, System.identityHashCode(this))).doubleValue();
    }

    public final double getFinalSizeErrorFromTarget() {
        return ((Double) dispatch(new Object[]{this}, 530398440, -530398426, System.identityHashCode(this))).doubleValue();
    }

    public final double getLargeFaceThreshold() {
        return ((Double) dispatch(new Object[]{this}, -1311337125, 1311337133, System.identityHashCode(this))).doubleValue();
    }

    public final int getFrameSelectionWindow() {
        return ((Integer) dispatch(new Object[]{this}, -1632990446, 1632990463, System.identityHashCode(this))).intValue();
    }

    public final int getMaximumMotionUpdatesPerCheckpoint() {
        return ((Integer) dispatch(new Object[]{this}, -1905008280, 1905008289, System.identityHashCode(this))).intValue();
    }

    public final double getFaceOffset() {
        return ((Double) dispatch(new Object[]{this}, -508047976, 508047989, System.identityHashCode(this))).doubleValue();
    }

    public final double getMinLargerTarget() {
        return ((Double) dispatch(new Object[]{this}, -538231441, 538231444, System.identityHashCode(this))).doubleValue();
    }

    /**
     * The helper casts the stored double to float before boxing, which is why this getter unboxes
     * a Float rather than a Double.
     */
    public final float getLocoUpdateInterval() {
        return ((Float) dispatch(new Object[]{this}, -45814852, 45814862, System.identityHashCode(this))).floatValue();
    }

    public final int getFrameCount() {
        return ((Integer) dispatch(new Object[]{this}, -203023092, 203023103, System.identityHashCode(this))).intValue();
    }

    public final double getFinalDistanceFromTarget() {
        return ((Double) dispatch(new Object[]{this}, -1996107598, 1996107600, System.identityHashCode(this))).doubleValue();
    }

    public final double getFinalSizeRatio() {
        return ((Double) dispatch(new Object[]{this}, -2131910402, 2131910418, System.identityHashCode(this))).doubleValue();
    }

    @Override
    public final String toString() {
        // toString goes through dispatch like the getters, so it also advances the shared
        // counters.
        return (String) dispatch(new Object[]{this}, 1745088238, -1745088237, System.identityHashCode(this));
    }

    // Routes every accessor through a single entry point; the case is derived from the two keys.
    public static Object dispatch(Object[] objArr, int i, int i2, int i3) {
        // i4 and i5 are bitwise complements of the identity hash and the first key, used inside
        // the case formula below.
        int i4 = ~i3;
        int i5 = ~i;
        // The case number is a weighted sum of the keys, the hash and several of their bitwise
        // combinations. Only the result of this formula picks the helper. Cases 1 to 17 map to
        // toString and sixteen field helpers, and any other value falls to default, which builds a
        // WeightsVector.
        switch ((522 * i) + ((-520) * i2) + ((-1042) * (~(i4 | i2) | i)) + (521 * (i2 | i3)) + (521 * (~(i | i4 | i2) | (~(i3 | i5) | ~(~i2 | i5))))) {
            case 1: {
                LivenessParameters livenessParameters = (LivenessParameters) objArr[0];
                int i6 = 2 % 2;
                // Builds text of the form LivenessParameters{locoUpdateInterval=...,
                // frameCount=..., ...}. The weights are printed through Arrays.toString, so the
                // default weights would appear as [1.0, 1.0, 1.3].
                StringBuilder sb = new StringBuilder();
                sb.append("LivenessParameters{locoUpdateInterval=");
                sb.append(livenessParameters.locoUpdateInterval);
                sb.append(", frameCount=");
                sb.append(livenessParameters.frameCount);
                sb.append(", finalDistanceFromTarget=");
                sb.append(livenessParameters.finalDistanceFromTarget);
                sb.append(", finalSizeRatio=");
                sb.append(livenessParameters.finalSizeRatio);
                sb.append(", weightsVector=");
                sb.append(Arrays.toString(livenessParameters.weightsVector));
                sb.append(", vectorProgressScale=");
                sb.append(livenessParameters.vectorProgressScale);
                sb.append(", finalSizeErrorFromTarget=");
                sb.append(livenessParameters.finalSizeErrorFromTarget);
                sb.append(", largeFaceThreshold=");
                sb.append(livenessParameters.largeFaceThreshold);
                sb.append(", frameSelectionWindow=");
                sb.append(livenessParameters.frameSelectionWindow);
                sb.append(", maximumMotionUpdatesPerCheckpoint=");
                sb.append(livenessParameters.maximumMotionUpdatesPerCheckpoint);
                sb.append(", faceOffset=");
                sb.append(livenessParameters.faceOffset);
                sb.append(", minLargerTarget=");
                sb.append(livenessParameters.minLargerTarget);
                sb.append(", maxSmallerTarget=");
                sb.append(livenessParameters.maxSmallerTarget);
                sb.append(", cropRectScale=");
                sb.append(livenessParameters.cropRectScale);
                sb.append(", enableLongerLAPause=");
                sb.append(livenessParameters.enableLongerLAPause);
                sb.append(", durationOfPause=");
                sb.append(livenessParameters.durationOfPause);
                sb.append('}');
                String obj = sb.toString();
                int i7 = phase + 18;
                // ~x + (x << 1) equals x - 1, so i8 is phase + 17. For example, phase 0 gives 17
                // and phaseCheck becomes 17.
                int i8 = ~i7 + (i7 << 1);
                phaseCheck = i8 % 128;
                if (i8 % 2 == 0) {
                    int i9 = 83 / 0;
                }
                return obj;
            }
            case 2:
                return getFinalDistanceFromTargetResult(objArr);
            case 3:
                return getMinLargerTargetResult(objArr);
            case 4:
                return getDurationOfPauseResult(objArr);
            case 5:
                return getVectorProgressScaleResult(objArr);
            case 6:
                return getMaxSmallerTargetResult(objArr);
            case 7:
                return isEnableLongerLAPauseResult(objArr);
            case 8:
                return getLargeFaceThresholdResult(objArr);
            case 9:
                return getMaximumMotionUpdatesResult(objArr);
            case 10:
                return getLocoUpdateIntervalResult(objArr);
            case 11:
                return getFrameCountResult(objArr);
            case 12:
                return getWeightsArrayResult(objArr);
            case 13:
                return getFaceOffsetResult(objArr);
            case 14:
                return getFinalSizeErrorFromTargetResult(objArr);
            case 15:
                return getCropRectScaleResult(objArr);
            case 16:
                return getFinalSizeRatioResult(objArr);
            case 17:
                return getFrameSelectionWindowResult(objArr);
            default:
                return getWeightsVectorResult(objArr);
        }
    }

    /**
     * Reads phase once into i2 and computes both counter updates from that same value, so phase
     * itself is left unchanged here.
     */
    private static Object getVectorProgressScaleResult(Object[] objArr) {
        LivenessParameters livenessParameters = (LivenessParameters) objArr[0];
        int i = 2 % 2;
        int i2 = phase;
        int i3 = i2 & 113;
        int i4 = (i2 ^ 113) | i3;
        // i3 is i2 & 113 and i4 reduces to i2 | 113. Twice their OR minus their XOR equals their
        // sum, which equals i2 + 113; phase 0 yields 113.
        int i5 = ((i3 | i4) << 1) - (i3 ^ i4);
        phaseCheck = i5 % 128;
        if (i5 % 2 == 0) {
            double d = livenessParameters.vectorProgressScale;
            ((Object) null).hashCode();
            throw null;
        }
        double d2 = livenessParameters.vectorProgressScale;
        // The same OR/XOR identity gives i2 + 115, so phaseCheck ends as (phase + 115) % 128;
        // phase 0 gives 115.
        int i6 = ((i2 | 115) << 1) - (i2 ^ 115);
        phaseCheck = i6 % 128;
        int i7 = i6 % 2;
        return Double.valueOf(d2);
    }

    private static Object getFinalSizeErrorFromTargetResult(Object[] objArr) {
        LivenessParameters livenessParameters = (LivenessParameters) objArr[0];
        int i = 2 % 2;
        int i2 = phase;
        int i3 = i2 ^ 51;
        int i4 = -(-((i2 & 51) << 1));
        // i3 + i4 here is (i2 ^ 51) + 2 * (i2 & 51), which equals i2 + 51.
        int i5 = ((i3 | i4) << 1) - (i3 ^ i4);
        phaseCheck = i5 % 128;
        int i6 = i5 % 2;
        double d = livenessParameters.finalSizeErrorFromTarget;
        // (a & b) + (a | b) equals a + b, so phaseCheck is finally (phase + 37) % 128, overwriting
        // the value set above.
        int i7 = (i2 & 37) + (i2 | 37);
        phaseCheck = i7 % 128;
        int i8 = i7 % 2;
        return Double.valueOf(d);
    }

    private static Object getLargeFaceThresholdResult(Object[] objArr) {
        LivenessParameters livenessParameters = (LivenessParameters) objArr[0];
        int i = 2 % 2;
        int i2 = phaseCheck;
        int i3 = i2 & 53;
        int i4 = ((i2 ^ 53) | i3) << 1;
        int i5 = -((i2 | 53) & (~i3));
        // 2 * (i2 | 53) - (i2 ^ 53) simplifies to i2 + 53, so phase becomes (phaseCheck + 53) %
        // 128. With phaseCheck at 95, the sum 148 leaves phase at 20.
        int i6 = (i4 & i5) + (i5 | i4);
        phase = i6 % 128;
        int i7 = i6 % 2;
        double d = livenessParameters.largeFaceThreshold;
        if (i7 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return Double.valueOf(d);
    }

    private static Object getFrameSelectionWindowResult(Object[] objArr) {
        LivenessParameters livenessParameters = (LivenessParameters) objArr[0];
        int i = 2 % 2;
        int i2 = phase + 77;
        // The chained assignment stores (phase + 77) % 128 into both phaseCheck and i3, so the
        // next update builds on the new value. With phase 0, phaseCheck becomes 77 and phase then
        // becomes 160 % 128 = 32.
        int i3 = phaseCheck = i2 % 128;
        int i4 = i2 % 2;
        int i5 = livenessParameters.frameSelectionWindow;
        int i6 = i3 + 83;
        phase = i6 % 128;
        int i7 = i6 % 2;
        return Integer.valueOf(i5);
    }

    private static Object getFinalSizeRatioResult(Object[] objArr) {
        LivenessParameters livenessParameters = (LivenessParameters) objArr[0];
        int i = 2 % 2;
        int i2 = phaseCheck;
        int i3 = i2 & 25;
        // i3 plus (i2 | 25) equals i2 + 25, so phase becomes (phaseCheck + 25) % 128.
        int i4 = i3 + ((i2 ^ 25) | i3);
        phase = i4 % 128;
        int i5 = i4 % 2;
        double d = livenessParameters.finalSizeRatio;
        if (i5 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return Double.valueOf(d);
    }

    private static Object getMinLargerTargetResult(Object[] objArr) {
        LivenessParameters livenessParameters = (LivenessParameters) objArr[0];
        int i = 2 % 2;
        int i2 = phase;
        int i3 = i2 + 67;
        phaseCheck = i3 % 128;
        int i4 = i3 % 2;
        double d = livenessParameters.minLargerTarget;
        int i5 = i2 & 69;
        int i6 = -(-((i2 ^ 69) | i5));
        int i7 = ((i5 | i6) << 1) - (i5 ^ i6);
        phaseCheck = i7 % 128;
        if (i7 % 2 == 0) {
            int i8 = 1 / 0;
            return Double.valueOf(d);
        }
        return Double.valueOf(d);
    }

    private static Object getMaxSmallerTargetResult(Object[] objArr) {
        LivenessParameters livenessParameters = (LivenessParameters) objArr[0];
        int i = 2 % 2;
        int i2 = phaseCheck;
        int i3 = ((i2 ^ 51) | (i2 & 51)) << 1;
        int i4 = -((~i2 & 51) | (i2 & ~51));
        // 2 * (i2 | 51) - (i2 ^ 51) equals i2 + 51, so phase is set to (phaseCheck + 51) % 128.
        int i5 = (i3 & i4) + (i4 | i3);
        int i6 = i5 % 128;
        phase = i6;
        double d;
        if (i5 % 2 != 0) {
            d = livenessParameters.maxSmallerTarget;
            int i7 = 55 / 0;
        } else {
            d = livenessParameters.maxSmallerTarget;
        }
        // Starts from the new phase i6, not from phaseCheck, and the following lines add 113:
        // phaseCheck becomes (i6 + 113) % 128.
        int i8 = i6 ^ 113;
        int i9 = -(-((i6 & 113) << 1));
        int i10 = (i8 ^ i9) + ((i8 & i9) << 1);
        phaseCheck = i10 % 128;
        int i11 = i10 % 2;
        return Double.valueOf(d);
    }

    private static Object getMaximumMotionUpdatesResult(Object[] objArr) {
        LivenessParameters livenessParameters = (LivenessParameters) objArr[0];
        int i = 2 % 2;
        int i2 = phase + 89;
        int i3 = i2 % 128;
        phaseCheck = i3;
        int i4 = i2 % 2;
        int i5 = livenessParameters.maximumMotionUpdatesPerCheckpoint;
        if (i4 == 0) {
            throw null;
        }
        int i6 = i3 & 39;
        int i7 = (((i3 ^ 39) | i6) << 1) - ((i3 | 39) & (~i6));
        phase = i7 % 128;
        if (i7 % 2 != 0) {
            int i8 = 36 / 0;
            return Integer.valueOf(i5);
        }
        return Integer.valueOf(i5);
    }

    private static Object getFinalDistanceFromTargetResult(Object[] objArr) {
        LivenessParameters livenessParameters = (LivenessParameters) objArr[0];
        int i = 2 % 2;
        int i2 = phaseCheck;
        int i3 = ((i2 | 7) << 1) - (i2 ^ 7);
        int i4 = i3 % 128;
        phase = i4;
        int i5 = i3 % 2;
        double d = livenessParameters.finalDistanceFromTarget;
        int i6 = (i4 ^ 27) + ((i4 & 27) << 1);
        phaseCheck = i6 % 128;
        if (i6 % 2 == 0) {
            int i7 = 85 / 0;
            return Double.valueOf(d);
        }
        return Double.valueOf(d);
    }

    private static Object getCropRectScaleResult(Object[] objArr) {
        LivenessParameters livenessParameters = (LivenessParameters) objArr[0];
        int i = 2 % 2;
        int i2 = phase;
        // (a & b) + (a | b) gives phase + 41, stored into phaseCheck.
        int i3 = (i2 & 41) + (i2 | 41);
        phaseCheck = i3 % 128;
        int i4 = i3 % 2;
        double d = livenessParameters.cropRectScale;
        if (i4 == 0) {
            int i5 = 40 / 0;
        }
        return Double.valueOf(d);
    }

    private static Object isEnableLongerLAPauseResult(Object[] objArr) {
        LivenessParameters livenessParameters = (LivenessParameters) objArr[0];
        int i = 2 % 2;
        int i2 = phase;
        int i3 = (i2 ^ 27) + ((i2 & 27) << 1);
        phaseCheck = i3 % 128;
        int i4 = i3 % 2;
        boolean z = livenessParameters.enableLongerLAPause;
        int i5 = ((i2 | 51) << 1) - (i2 ^ 51);
        phaseCheck = i5 % 128;
        if (i5 % 2 == 0) {
            throw null;
        }
        return Boolean.valueOf(z);
    }

    private static Object getDurationOfPauseResult(Object[] objArr) {
        LivenessParameters livenessParameters = (LivenessParameters) objArr[0];
        int i = 2 % 2;
        int i2 = phaseCheck;
        // Equals phaseCheck + 81, stored into phase; phaseCheck 95 gives 176 % 128 = 48.
        int i3 = (i2 & 81) + (i2 | 81);
        phase = i3 % 128;
        int i4 = i3 % 2;
        int i5 = livenessParameters.durationOfPause;
        if (i4 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return Integer.valueOf(i5);
    }

    private static Object getWeightsVectorResult(Object[] objArr) {
        LivenessParameters livenessParameters = (LivenessParameters) objArr[0];
        int i = 2 % 2;
        // Wraps the stored array in a new WeightsVector on every call. What the wrapper does with
        // the array is decided by that class.
        WeightsVector weightsVector = new WeightsVector(livenessParameters.weightsVector);
        int i2 = phase;
        int i3 = i2 & 1;
        // Reduces to phase + 1, so phaseCheck becomes (phase + 1) % 128.
        int i4 = (((i2 ^ 1) | i3) << 1) - ((i2 | 1) & (~i3));
        phaseCheck = i4 % 128;
        int i5 = i4 % 2;
        return weightsVector;
    }

    private static Object getFrameCountResult(Object[] objArr) {
        LivenessParameters livenessParameters = (LivenessParameters) objArr[0];
        int i = 2 % 2;
        int i2 = phaseCheck;
        int i3 = i2 + 37;
        phase = i3 % 128;
        int i4 = i3 % 2;
        int i5 = livenessParameters.frameCount;
        int i6 = (i2 & 121) + (i2 | 121);
        phase = i6 % 128;
        if (i6 % 2 != 0) {
            int i7 = 67 / 0;
            return Integer.valueOf(i5);
        }
        return Integer.valueOf(i5);
    }

    private static Object getLocoUpdateIntervalResult(Object[] objArr) {
        LivenessParameters livenessParameters = (LivenessParameters) objArr[0];
        int i = 2 % 2;
        int i2 = phase;
        int i3 = (i2 | 69) << 1;
        int i4 = -(i2 ^ 69);
        int i5 = ((i3 | i4) << 1) - (i3 ^ i4);
        phaseCheck = i5 % 128;
        int i6 = i5 % 2;
        // The narrowing cast rounds to the nearest float, so a stored 0.1 comes back as 0.1f and
        // loses the double's extra digits.
        float f = (float) livenessParameters.locoUpdateInterval;
        // The (a ^ b) + ((a & b) << 1) form equals a + b, giving phase + 41 for the final
        // phaseCheck.
        int i7 = (i2 ^ 41) + ((i2 & 41) << 1);
        phaseCheck = i7 % 128;
        int i8 = i7 % 2;
        return Float.valueOf(f);
    }

    private static Object getFaceOffsetResult(Object[] objArr) {
        LivenessParameters livenessParameters = (LivenessParameters) objArr[0];
        int i = 2 % 2;
        int i2 = phaseCheck;
        int i3 = (i2 & 48) + (i2 | 48);
        // i3 is phaseCheck + 48, and ~x + (x << 1) subtracts one, so phase becomes (phaseCheck +
        // 47) % 128.
        int i4 = ~i3 + (i3 << 1);
        int i5 = i4 % 128;
        phase = i5;
        int i6 = i4 % 2;
        double d = livenessParameters.faceOffset;
        int i7 = i5 & 67;
        // i7 - ~y - 1 equals i7 + y, and with y = i5 | 67 the total is i5 + 67 for phaseCheck.
        int i8 = i7 - ~((i5 ^ 67) | i7) - 1;
        phaseCheck = i8 % 128;
        int i9 = i8 % 2;
        return Double.valueOf(d);
    }

    private static Object getWeightsArrayResult(Object[] objArr) {
        LivenessParameters livenessParameters = (LivenessParameters) objArr[0];
        int i = 2 % 2;
        // The parity of phase + 97 picks the branch; phase 0 gives 97, which is odd, so the first
        // branch runs.
        int i2 = phase + 97;
        phaseCheck = i2 % 128;
        if (!(i2 % 2 == 0)) {
            // Copies the stored weights into a new array of the same length, so changes a caller
            // makes to the result do not reach this instance's array.
            double[] dArr = livenessParameters.weightsVector;
            double[] dArr2 = new double[dArr.length];
            System.arraycopy(dArr, 0, dArr2, 0, dArr.length);
            return dArr2;
        }
        double[] dArr3 = livenessParameters.weightsVector;
        double[] dArr4 = new double[dArr3.length];
        System.arraycopy(dArr3, 0, dArr4, 1, dArr3.length);
        return dArr4;
    }
}
