/*
 * Keeps two smoothed series, a fast and a slow FlowState, plus a set of tunable parameters. From
 * these it evaluates expressions on eight prepared Curve objects to get outputs, three stability
 * flags, a scale, and pause and reset flags. Nearly every operation goes through the static
 * dispatch method, which picks a routine by adding its two selector arguments; the small private
 * helpers near the end each name one routine. The constructor builds the curves, applySettings
 * loads parameters from ExifData, and refresh feeds the fast series, evaluates the curves and
 * stores a Snapshot that getDebugString prints. storePreviousValues then saves this cycle's mapper
 * and slow value so later evaluations can bind them as previous values.
 */
package com.jallelor.sdk.core.analysis;

import android.content.Context;
import android.text.TextUtils;

import com.jallelor.sdk.core.camera.CameraResolver;
import com.jallelor.sdk.core.camera.ExifData;
import com.jallelor.sdk.core.format.NumberFormatter;
import com.jallelor.sdk.core.util.AppHelper;
import com.jallelor.sdk.core.util.FlowState;

import java.util.Locale;

public class AdaptiveFilter {
    /**
     * Two counters shared by every instance, because they are static. Most routines rewrite one
     * from the other with bit arithmetic, keep the remainder modulo 128, and branch on its parity.
     * The synchronized instance methods lock only their own instance, so calls on different
     * instances update these counters outside any common lock.
     */
    private static int stateSeed = 1;
    private static int stateIndex;
    /**
     * Source of the number bound as "z" in every evaluation and copied into the snapshot; routine
     * 11 reads its current value.
     */
    private final CameraResolver sampler;
    /**
     * Supplies, through its own dispatch, the expression string that each curve is evaluated with.
     * It also supplies the text of the first eight debug lines; different selector pairs give
     * different strings.
     */
    private final TextCodec textCodec;
    private final Context context;
    /**
     * Fast series. refresh feeds it the lowCurve result through routine 8, and its current value
     * feeds the "c" binding, the fast log2 and the snapshot. The slow series is built with the
     * same 0.4 argument.
     */
    private final FlowState fastFilter = new FlowState(0.4d);
    /**
     * Slow series, written only by updateSlowFilter. Its value is bound as "s", and whether it is
     * null decides if the mapped-level routines map at all.
     */
    private final FlowState slowFilter = new FlowState(0.4d);
    /**
     * Slow value saved by storePreviousValues; null until that first call. While it is null,
     * routine 7 gates on the current slow value instead, and routine 14 passes null alongside the
     * current slow value.
     */
    private Double lastValue = null;
    /**
     * Bound as "t". A value above 10 stops refresh from feeding the fast series, and routine 12
     * divides by it inside its log2 ratio. applySettings pairs its ExifData value with 0.01, the
     * same as this initializer.
     */
    private double learningRate = 0.01d;
    /**
     * Bound as "a"; applySettings sets it from ExifData, paired with 0.0.
     */
    private double errorSum = 0.0d;
    /**
     * Set by applySettings. In refresh a nonzero value becomes the output directly, and 0.0 makes
     * refresh use the fast log2 instead.
     */
    private double prevValue = 0.0d;
    /**
     * Bound as "n" and squared in routine 12. applySettings pairs its ExifData value with 1.8, the
     * same as this initializer.
     */
    private double peakRatio = 1.8d;
    /**
     * Bound as "i". applySettings pairs its ExifData value with 100.0, the same as this
     * initializer.
     */
    private double maxLimit = 100.0d;
    /**
     * Bound as "F" in every evaluation and changed by applySettings and setThreshold. It is still
     * 0.0 while the constructor builds the curves, so each curve's own "F" starts at 0.0.
     */
    private double threshold = 0.0d;
    /**
     * The ExifData last passed to applySettings. While it is null, buildSnapshot passes null for
     * every EXIF field.
     */
    private ExifData settings = null;
    /**
     * hasBounds, hasLimit and useCache are copied into the snapshot. useCache is true exactly when
     * ExifData supplied a rate, and hasBounds is false whenever no limit was supplied.
     */
    private boolean hasBounds = false;
    private boolean hasLimit = false;
    private boolean useCache = false;
    /**
     * Result of routine 12, recomputed first in every refresh and bound as "e".
     */
    private double initialValue = 0.0d;
    /**
     * outputA is bound as "v" and outputB as "vo". refresh sets both to the same output and may
     * then replace outputA with the highLimit result; storePreviousValues copies outputA into
     * outputB.
     */
    private double outputA = 0.0d;
    private double outputB = 0.0d;
    /**
     * Eight curves, all built the same way by routine 21 during construction, each evaluated with
     * its own TextCodec expression. lowCurve feeds the fast series, highLimit gives outputA, and
     * startCurve, endCurve and peakCurve give the three flags. rateCurve gives the scale,
     * highCurve the pause flag, and lowLimit the reset flag.
     */
    private Curve lowCurve;
    private Curve highCurve;
    private Curve rateCurve;
    private Curve peakCurve;
    private Curve startCurve;
    private Curve endCurve;
    private Curve lowLimit;
    private Curve highLimit;
    /**
     * colorMapper is set by setColorMapper and used by routine 17. fallbackMapper holds the mapper
     * saved by storePreviousValues; routine 7 uses it first and falls back to colorMapper when it
     * is null.
     */
    private ColorMapper colorMapper;
    private ColorMapper fallbackMapper;
    /**
     * Each flag records whether startCurve, endCurve or peakCurve, in that order, evaluated to
     * exactly 1.0 in the last refresh; all are false before the first refresh.
     */
    private boolean stableA = false;
    private boolean stableB = false;
    private boolean stableC = false;
    /**
     * Raw rateCurve result from the last refresh; 1.0 until then.
     */
    private double scale = 1.0d;
    /**
     * pauseFlag is set by updatePauseFlag and resetFlag by updateResetFlag; both reach the
     * snapshot at the next refresh.
     */
    private boolean pauseFlag = false;
    private boolean resetFlag = false;
    /**
     * Time in seconds that updatePauseFlag or updateResetFlag last bound as "p"; the later of the
     * two calls wins.
     */
    private double lastInput = 0.0d;
    /**
     * Result of the last refresh; null until then. While it is null, routine 13 returns an empty
     * string.
     */
    private Snapshot snapshot = null;

    /**
     * Stores the collaborators, then builds all eight curves. The fields must be assigned first:
     * routine 21 captures this instance inside the "h" and "ho" functions and reads threshold,
     * which is still 0.0 at this point.
     */
    AdaptiveFilter(Context context, TextCodec textCodec, CameraResolver sampler) {
        this.context = context;
        this.sampler = sampler;
        this.textCodec = textCodec;
        initCurves();
    }

    // Routes a call to its implementation by the sum of the two selector arguments.
    public static Object dispatch(Object[] args, int selector, int second, int third) {
        // The switch value reduces to selector + second for every input, with int overflow
        // wrapping both sides alike. Checked bit by bit, the three bitwise terms cancel the extra
        // -318 times selector and +318 times second. So third, which callers pass as an identity
        // hash or the clock, never affects routing. For example, 1396863186 with -1396863165 gives
        // 21, the curve builder, and 612534240 with -612534237 gives 3, the slow value.
        int invertedSelector = ~selector;
        int invertedSecond = ~second;
        double zero = 0.0;
        // The operator routines in this switch answer with these boxed values, 1.0 for true and
        // 0.0 for false, the convention the '&' and '|' operators test for.
        Double falseValue = 0.0;
        Double trueValue = 1.0;
        switch (selector * -317 + second * 319
                + (~(second | (~third | selector)) | ~(invertedSelector | invertedSecond | third)) * -318
                + (~(selector | third) | ~(invertedSecond | selector)) * -318
                + (~(invertedSelector | third) | invertedSecond) * 318) {
            // Cases 1, 2, 5, 6, 19 and the default are the handlers for the operators that case 21
            // registers: '£', '|', '€', '<', '&' and '>'. The other cases read or derive filter
            // values.
            case 1:
                return greaterOrEqual(args);
            case 2:
                return logicalOr(args);
            case 3:
                return computeSlowValue(args);
            case 4:
                return setUpCurves(args);
            case 5:
                return lessOrEqual(args);
            case 6:
                return lessThan(args);
            case 7:
                return computePreviousMappedLevel(args);
            // Routine 8 feeds the fast series. It evaluates lowCurve through routine 18 with
            // TextCodec's expression and passes the resulting weight to FlowState only when 0 <=
            // weight <= 100000 and learningRate <= 10. For example, weight 42 with learningRate
            // 0.01 is fed, while weight -3 or 250000 is skipped. The tests are written as
            // negations, so a NaN weight passes both range checks.
            case 8: {
                Object[] out1 = new Object[3];
                Object[] out2 = new Object[1];
                AdaptiveFilter filter = (AdaptiveFilter) args[0];
                int guard1 = 2 % 2;
                int guard2 = stateSeed;
                int guard3 = guard2 & 0x4d;
                int guard4 = guard2 ^ 0x4d | guard3;
                int guard5 = ((guard3 | guard4) << 1) - (guard4 ^ guard3);
                stateIndex = guard5
                        % 128;
                int guard6 = guard5 % 2;
                Curve curve = filter.lowCurve;
                // The codec is both the argument array's only element and the identity-hash source
                // for the TextCodec call that returns this expression.
                TextCodec codec = (TextCodec) (out2[0] = filter.textCodec);
                out1[0] = filter;
                out1[1] = curve;
                out1[2] = (String) TextCodec.dispatch(out2, -1085331404, 1085331409, System.identityHashCode(codec));
                // The weight comes from routine 18, so lowCurve sees all twelve filter bindings,
                // including the fast value from before this update.
                double weight = ((Double) dispatch(out1, -1450713927, 1450713945, System.identityHashCode(filter)))
                        .doubleValue();
                if (!(weight < 0.0)) {
                    int guard7 = stateIndex;
                    int guard8 = (guard7 & 0x4f) + (guard7 | 0x4f);
                    stateSeed = guard8
                            % 128;
                    int guard9 = guard8 % 2;
                    if (!(weight > 100000.0)) {
                        int guard10 = (guard7 & ~0x23 | ~guard7 & 0x23) + ((guard7 & 0x23) << 1);
                        stateSeed = guard10
                                % 128;
                        int guard11 = guard10 % 2;
                        // A learningRate above 10 skips the update even when the weight is in
                        // range.
                        if (!(filter.learningRate > 10.0)) {
                            Object[] out3 = new Object[2];
                            FlowState fast = (FlowState) (out3[0] = filter.fastFilter);
                            out3[1] = weight;
                            // FlowState's dispatch receives the series and the weight, the same
                            // routine updateSlowFilter uses for the slow series. Its returned
                            // value is not used.
                            Double updated = (Double) FlowState.dispatch(out3, 712276516, -712276514,
                                    System.identityHashCode(fast));
                            int guard12 = stateSeed;
                            int guard13 = guard12 & 0x23;
                            int guard14 = (guard12 | 0x23) & ~guard13;
                            int guard15 = guard13 << 1;
                            int guard16 = ((guard14 | guard15) << 1) - (guard14 ^ guard15);
                            stateIndex = guard16
                                    % 128;
                            int guard17 = guard16 % 2;
                            // Every path of routine 8 returns null, and refresh and
                            // updateFastFilter ignore the result.
                            return null;
                        }
                    }
                }
                Locale.getDefault();
                (new Object[1])[0] = weight;
                int guard18 = stateSeed;
                int guard19 = (guard18 ^ 0x2d) + ((guard18 & 0x2d) << 1);
                stateIndex = guard19
                        % 128;
                int guard20 = guard19 % 2;
                return null;
            }
            case 9:
                return computeMappedLevelFunction(args);
            case 10:
                return computeFastLog2(args);
            case 11: {
                // Routine 11 reads the sampler's current number for the "z" binding and for the
                // snapshot.
                AdaptiveFilter filter = (AdaptiveFilter) args[0];
                int guard1 = 2 % 2;
                int guard2 = stateIndex;
                int guard3 = ((guard2 | 0x33) << 1) - (guard2 ^ 0x33);
                stateSeed = guard3
                        % 128;
                int guard4 = guard3 % 2;
                Number number = filter.sampler.getCurrentValue();
                // A null number takes its own return path instead of unboxing, so an empty sampler
                // does not throw here.
                if (number == null) {
                    int guard5 = stateSeed;
                    int guard6 = (guard5 | 7) << 1;
                    int guard7 = -(guard5 & ~7 | ~guard5 & 7);
                    int guard8 = ((guard6 | guard7) << 1) - (guard6 ^ guard7);
                    stateIndex = guard8
                            % 128;
                    double val = guard8 % 2 == 0 ? 1.0 : zero;
                    guard5 += 87;
                    stateIndex = guard5
                            % 128;
                    int guard9 = guard5 % 2;
                    return val;
                }
                // A non-null number is widened to a double, so an Integer 30 becomes 30.0.
                double val2 = number.doubleValue();
                int guard10 = stateIndex;
                int guard11 = guard10 & 0x27;
                int guard12 = -(-(guard10 ^ 0x27 | guard11));
                int guard13 = (guard11 & guard12) + (guard12 | guard11);
                stateSeed = guard13
                        % 128;
                int guard14 = guard13 % 2;
                return val2;
            }
            case 12:
                return computeLogRatio(args);
            case 13:
                return computeDebugString(args);
            // Routine 14 gives the previous slow value bound as "so". It passes AppHelper's
            // dispatch the stored lastValue, which may be null, together with the current slow
            // value from routine 3, which is computed again on every call.
            case 14: {
                Object[] out1 = new Object[2];
                Object[] out2 = new Object[1];
                AdaptiveFilter filter = (AdaptiveFilter) args[0];
                int guard1 = 2 % 2;
                int guard2 = stateIndex;
                int guard3 = guard2 & 0x7b;
                int guard4 = (guard2 | 0x7b) & ~guard3;
                int guard5 = -(-(guard3 << 1));
                int guard6 = (guard4 & guard5) + (guard4 | guard5);
                stateSeed = guard6
                        % 128;
                int guard7 = guard6 % 2;
                Double lastValue = filter.lastValue;
                out2[0] = filter;
                out1[0] = lastValue;
                out1[1] = ((Double) dispatch(out2, 612534240, -612534237, System.identityHashCode(filter))).doubleValue();
                // Unlike the calls into this class, this AppHelper call passes the clock, cut to
                // an int, as its third argument.
                Object cached = AppHelper.dispatch(out1, -1447588311, 1447588318, (int) System.currentTimeMillis());
                double cachedVal = ((Double) cached).doubleValue();
                int guard8 = stateSeed;
                int guard9 = -2 - ~(((guard8 | 0x18) << 1) - (guard8 ^ 0x18));
                stateIndex = guard9
                        % 128;
                int guard10 = guard9 % 2;
                return cachedVal;
            }
            case 15:
                return computePreviousMappedLevelFunction(args);
            // Routine 16 is the "clamp" function that case 21 registers. It calls the same Failure
            // routine three times in a row on one failure object and gives the three doubles, in
            // call order, to AppHelper's three-argument routine. Reordering the calls would
            // reorder the values. The name argument is read but not used.
            case 16: {
                String name = (String) args[0];
                Object[] out1 = new Object[3];
                Object[] out2 = new Object[1];
                Object[] out3 = new Object[1];
                Object[] out4 = new Object[1];
                Curve.Failure failure = (Curve.Failure) args[1];
                out4[0] = failure;
                int guard1 = 2 % 2;
                int guard2 = stateSeed;
                int guard3 = guard2 & 0x43;
                int guard4 = guard2 ^ 0x43 | guard3;
                int guard5 = ((guard3 | guard4) << 1) - (guard4 ^ guard3);
                stateIndex = guard5
                        % 128;
                int guard6 = guard5 % 2;
                out3[0] = failure;
                // Each read passes its own one-element array, all holding the same failure object.
                double firstValue = ((Double) Curve.Failure.dispatch(out4, -590408078, 590408081,
                        System.identityHashCode(failure))).doubleValue();
                out2[0] = failure;
                double secondValue = ((Double) Curve.Failure.dispatch(out3, -590408078, 590408081,
                        System.identityHashCode(failure))).doubleValue();
                double thirdValue = ((Double) Curve.Failure.dispatch(out2, -590408078, 590408081,
                        System.identityHashCode(failure))).doubleValue();
                out1[0] = firstValue;
                out1[1] = secondValue;
                out1[2] = thirdValue;
                double mixed = ((Double) AppHelper.dispatch(out1, -1200080949, 1200080950,
                        (int) System.currentTimeMillis())).doubleValue();
                int guard7 = stateIndex;
                int guard8 = (guard7 & 0xf) - ~(guard7 | 0xf) - 1;
                stateSeed = guard8
                        % 128;
                int guard9 = guard8 % 2;
                return mixed;
            }
            case 17:
                return computeMappedLevel(args);
            case 18:
                return computeEvaluation(args);
            case 19: {
                // Routine 19 is the '&' operator: the result is 1.0 only when both operands equal
                // exactly 1.0. So 1 & 1 gives 1.0, while 1 & 0.5 or 2 & 1 give 0.0. The middle
                // argument, the operator character, is unboxed but not otherwise used.
                double left = ((Number) args[0]).doubleValue();
                ((Character) args[1]).charValue();
                double right = ((Number) args[2]).doubleValue();
                int guard1 = 2 % 2;
                int guard2 = stateSeed;
                int guard3 = (guard2 & ~0x37 | ~guard2 & 0x37) + ((guard2 & 0x37) << 1);
                stateIndex = guard3
                        % 128;
                if ((guard3 % 2 != 0 ? 1.0 == left : 1.0 == left) && 1.0 == right) {
                    int guard4 = guard2 & 0xd;
                    int guard5 = guard4 + (guard2 ^ 0xd | guard4);
                    int guard6 = guard5 % 128;
                    stateIndex = guard6;
                    int guard7 = guard5 % 2;
                    int guard8 = ((guard6 ^ 0x31 | guard6 & 0x31) << 1) - (~guard6 & 0x31 | guard6 & ~0x31);
                    stateSeed = guard8
                            % 128;
                    int guard9 = guard8 % 2;
                    return trueValue;
                }
                int guard10 = (guard2 & 0x67) - ~-(-(guard2 | 0x67)) - 1;
                stateIndex = guard10
                        % 128;
                int guard11 = guard10 % 2;
                return falseValue;
            }
            case 20:
                return computeFastValue(args);
            // Routine 21 builds one Curve by chaining calls to Curve's dispatch, each receiving
            // the Curve returned by the one before. The chain adds the "clamp" function, six
            // operators, the "h" and "ho" functions, the value "A" from ParameterSource and
            // finally "F". The clamp function and every operator lambda route back into this
            // dispatch and pass the clock only as the third argument, which never changes routing.
            case 21: {
                Object[] out1 = new Object[3];
                Object[] out2 = new Object[3];
                Object[] out3 = new Object[3];
                Object[] out4 = new Object[3];
                AdaptiveFilter filter = (AdaptiveFilter) args[0];
                int guard1 = 2 % 2;
                Object[] out5 = new Object[2];
                Object[] out6 = new Object[2];
                Object[] out7 = new Object[2];
                Object[] out8 = new Object[2];
                Object[] out9 = new Object[2];
                Object[] out10 = new Object[2];
                Object[] out11 = new Object[3];
                // The "clamp" function routes to routine 16, since -781819851 + 781819867 = 16.
                Curve curve = (Curve) (out11[0] = new Curve());
                out11[1] = "clamp";
                out11[2] = (Curve.Function) (name, failure) -> ((Double) dispatch(new Object[]{name, failure},
                        -781819851, 781819867, (int) System.currentTimeMillis())).doubleValue();
                Curve withClamp = (Curve) (out10[0] = (Curve) Curve.dispatch(out11, 515826074, -515826066,
                        System.identityHashCode(curve)));
                // '>' routes to the default case, since its selectors sum to 0. '&' and '|' below
                // are built with 5 in the places where the comparison operators use 10.
                out10[1] = new Curve.Operator('>', 10, 10, 66, false,
                        (left, operator, right) -> ((Double) dispatch(new Object[]{left, operator, right},
                        -560030649, 560030649, (int) System.currentTimeMillis())).doubleValue());
                Curve withGreater = (Curve) (out9[0] = (Curve) Curve.dispatch(out10, -1345205645, 1345205656,
                        System.identityHashCode(withClamp)));
                // '<' routes to routine 6, the less-than test.
                out9[1] = new Curve.Operator('<', 10, 10, 66, false,
                        (left, operator, right) -> ((Double) dispatch(new Object[]{left, operator, right},
                        -167036649, 167036655, (int) System.currentTimeMillis())).doubleValue());
                Curve withLess = (Curve) (out8[0] = (Curve) Curve.dispatch(out9, -1345205645, 1345205656,
                        System.identityHashCode(withGreater)));
                // '&' routes to routine 19, which needs both operands equal to 1.0.
                out8[1] = new Curve.Operator('&', 5, 5, 66, false,
                        (left, operator, right) -> ((Double) dispatch(new Object[]{left, operator, right},
                        82433301, -82433282, (int) System.currentTimeMillis())).doubleValue());
                Curve withAnd = (Curve) (out7[0] = (Curve) Curve.dispatch(out8, -1345205645, 1345205656,
                        System.identityHashCode(withLess)));
                // '|' routes to routine 2, which needs either operand equal to 1.0.
                out7[1] = new Curve.Operator('|', 5, 5, 66, false,
                        (left, operator, right) -> ((Double) dispatch(new Object[]{left, operator, right},
                        -1250923675, 1250923677, (int) System.currentTimeMillis())).doubleValue());
                Curve withOr = (Curve) (out6[0] = (Curve) Curve.dispatch(out7, -1345205645, 1345205656,
                        System.identityHashCode(withAnd)));
                // '£' routes to routine 1, a greater-or-equal test.
                out6[1] = new Curve.Operator('\u00a3', 10, 10, 66, false,
                        (left, operator, right) -> ((Double) dispatch(new Object[]{left, operator, right},
                        -1562061130, 1562061131, (int) System.currentTimeMillis())).doubleValue());
                Curve withGreaterOrEqual = (Curve) (out5[0] = (Curve) Curve.dispatch(out6, -1345205645, 1345205656,
                        System.identityHashCode(withOr)));
                // '€' routes to routine 5, a less-or-equal test.
                out5[1] = new Curve.Operator('\u20ac', 10, 10, 66, false,
                        (left, operator, right) -> ((Double) dispatch(new Object[]{left, operator, right},
                        -268006515, 268006520, (int) System.currentTimeMillis())).doubleValue());
                Curve withLessOrEqual = (Curve) (out4[0] = (Curve) Curve.dispatch(out5, -1345205645, 1345205656,
                        System.identityHashCode(withGreaterOrEqual)));
                out4[1] = "h";
                // "h" calls mappedLevelFunction on the captured filter, so it uses whatever mapper
                // and slow value the filter holds at evaluation time, not at build time.
                out4[2] = (Curve.Function) (name, failure) -> filter.mappedLevelFunction(name, failure);
                Curve withLevel = (Curve) (out3[0] = (Curve) Curve.dispatch(out4, 515826074, -515826066,
                        System.identityHashCode(withLessOrEqual)));
                out3[1] = "ho";
                // "ho" calls previousMappedLevelFunction on the same captured filter, so it too
                // reads the saved values at evaluation time.
                out3[2] = (Curve.Function) (name, failure) -> filter.previousMappedLevelFunction(name, failure);
                Curve withPreviousLevel = (Curve) (out2[0] = (Curve) Curve.dispatch(out3, 515826074, -515826066,
                        System.identityHashCode(withLevel)));
                out2[1] = "A";
                // "A" is read once from ParameterSource when the curve is built, and routine 18
                // does not rebind it. buildSnapshot reads ParameterSource again, so the snapshot's
                // value can differ from the one a curve holds.
                out2[2] = ((Double) ParameterSource.dispatch(new Object[0], -456815146, 456815148,
                        (int) System.currentTimeMillis())).doubleValue();
                Curve withSource = (Curve) (out1[0] = (Curve) Curve.dispatch(out2, 991263719, -991263699,
                        System.identityHashCode(withPreviousLevel)));
                // "F" is boxed from threshold when the curve is built. Each evaluation binds it
                // again from the current threshold.
                out1[1] = "F";
                out1[2] = filter.threshold;
                // "F" is bound through routine 19 of Curve's dispatch, the same routine routine 18
                // uses for every variable binding.
                Curve result = (Curve) Curve.dispatch(out1, -21105336, 21105355, System.identityHashCode(withSource));
                int guard2 = stateIndex;
                int guard3 = guard2 & 0x51;
                int guard4 = guard3 + (guard2 ^ 0x51 | guard3);
                stateSeed = guard4
                        % 128;
                int guard5 = guard4 % 2;
                return result;
            }
            default: {
                // The default case is the '>' operator, since its selectors sum to 0: 3 > 2 gives
                // 1.0 and 2 > 2 gives 0.0. Any sum not listed also lands here and reads its
                // arguments as a number, a Character and a number.
                double left = ((Number) args[0]).doubleValue();
                ((Character) args[1]).charValue();
                double right = ((Number) args[2]).doubleValue();
                int guard1 = 2 % 2;
                int guard2 = stateSeed;
                int guard3 = guard2 & 0x71;
                int guard4 = (guard2 | 0x71) & ~guard3;
                int guard5 = guard3 << 1;
                int guard6 = (guard4 & guard5) + (guard4 | guard5);
                int guard7 = guard6 % 128;
                stateIndex = guard7;
                int guard8 = guard6 % 2;
                if (left > right) {
                    guard7 += 37;
                    stateSeed = guard7
                            % 128;
                    int guard9 = guard7 % 2;
                    return trueValue;
                }
                int guard10 = guard7 & 0x73;
                int guard11 = ~guard10 & (guard7 | 0x73);
                int guard12 = -(-(guard10 << 1));
                int guard13 = ((guard11 | guard12) << 1) - (guard12 ^ guard11);
                stateSeed = guard13
                        % 128;
                int guard14 = guard13 % 2;
                return falseValue;
            }
        }
    }

    /**
     * Routine 18 binds the filter's current values onto the given curve and evaluates the
     * expression. Each binding passes on the Curve returned by the one before, and only the last,
     * withF, is evaluated. The bindings are "a" errorSum, "c" routine 20, "e" initialValue, "i"
     * maxLimit, "n" peakRatio, "s" routine 3, "so" routine 14, "t" learningRate, "v" outputA, "vo"
     * outputB, "z" routine 11 and "F" threshold.
     */
    private static Object computeEvaluation(Object[] args) {
        try {
            Object[] out1 = new Object[2];
            Object[] out2 = new Object[3];
            Object[] out3 = new Object[1];
            Object[] out4 = new Object[3];
            Object[] out5 = new Object[3];
            Object[] out6 = new Object[3];
            Object[] out7 = new Object[3];
            Object[] out8 = new Object[1];
            Object[] out9 = new Object[3];
            Object[] out10 = new Object[1];
            Object[] out11 = new Object[3];
            Object[] out12 = new Object[3];
            Object[] out13 = new Object[3];
            Object[] out14 = new Object[3];
            Object[] out15 = new Object[1];
            Object[] out16 = new Object[3];
            AdaptiveFilter filter = (AdaptiveFilter) args[0];
            Curve curve = (Curve) (out16[0] = (Curve) args[1]);
            out16[1] = "a";
            String expression = (String) args[2];
            int guard1 = 2 % 2;
            int guard2 = stateIndex + 79;
            stateSeed = guard2 % 128;
            int guard3 = guard2 % 2;
            double value;
            try {
                // The derived values "c", "s", "so" and "z" are recomputed through dispatch at the
                // moment each is bound, not taken from the snapshot.
                out16[2] = filter.errorSum;
                out15[0] = filter;
                Curve withA = (Curve) Curve.dispatch(out16, -21105336, 21105355, System.identityHashCode(curve));
                out14[0] = withA;
                out14[1] = "c";
                out14[2] = ((Double) dispatch(out15, -885165532, 885165552, System.identityHashCode(filter))).doubleValue();
                Curve withC = (Curve) (out13[0] = (Curve) Curve.dispatch(out14, -21105336, 21105355,
                        System.identityHashCode(withA)));
                out13[1] = "e";
                out13[2] = filter.initialValue;
                Curve withE = (Curve) (out12[0] = (Curve) Curve.dispatch(out13, -21105336, 21105355,
                        System.identityHashCode(withC)));
                out12[1] = "i";
                out12[2] = filter.maxLimit;
                Curve withI = (Curve) (out11[0] = (Curve) Curve.dispatch(out12, -21105336, 21105355,
                        System.identityHashCode(withE)));
                out11[1] = "n";
                out11[2] = filter.peakRatio;
                out10[0] = filter;
                Curve withN = (Curve) Curve.dispatch(out11, -21105336, 21105355, System.identityHashCode(withI));
                out9[0] = withN;
                out9[1] = "s";
                out9[2] = ((Double) dispatch(out10, 612534240, -612534237, System.identityHashCode(filter))).doubleValue();
                out8[0] = filter;
                Curve withS = (Curve) Curve.dispatch(out9, -21105336, 21105355, System.identityHashCode(withN));
                out7[0] = withS;
                out7[1] = "so";
                out7[2] = ((Double) dispatch(out8, 1216512964, -1216512950, System.identityHashCode(filter))).doubleValue();
                Curve withSo = (Curve) (out6[0] = (Curve) Curve.dispatch(out7, -21105336, 21105355,
                        System.identityHashCode(withS)));
                out6[1] = "t";
                out6[2] = filter.learningRate;
                Curve withT = (Curve) (out5[0] = (Curve) Curve.dispatch(out6, -21105336, 21105355,
                        System.identityHashCode(withSo)));
                out5[1] = "v";
                out5[2] = filter.outputA;
                Curve withV = (Curve) (out4[0] = (Curve) Curve.dispatch(out5, -21105336, 21105355,
                        System.identityHashCode(withT)));
                out4[1] = "vo";
                out4[2] = filter.outputB;
                out3[0] = filter;
                Curve withVo = (Curve) Curve.dispatch(out4, -21105336, 21105355, System.identityHashCode(withV));
                out2[0] = withVo;
                out2[1] = "z";
                out2[2] = ((Double) dispatch(out3, -930205327, 930205338, System.identityHashCode(filter))).doubleValue();
                Curve withZ = (Curve) (out1[0] = (Curve) Curve.dispatch(out2, -21105336, 21105355,
                        System.identityHashCode(withVo)));
                // "F" is bound last from the live threshold, which is how a setThreshold call
                // takes effect without rebuilding the curves.
                Curve withF = (Curve) (out1[0] = (Curve) Curve.dispatch(new Object[]{withZ, "F", filter.threshold},
                        -21105336, 21105355, System.identityHashCode(withZ)));
                out1[1] = expression;
                // Curve's routine 16 evaluates the expression against the fully bound curve and
                // returns a Double that is unboxed here.
                value = ((Double) Curve.dispatch(out1, -1177498362, 1177498378, System.identityHashCode(withF)))
                        .doubleValue();
            } catch (EvaluationException e) {
                // An EvaluationException from any binding or from the evaluation is wrapped in
                // AnalysisException, the exception refresh and the flag updaters declare.
                throw new AnalysisException(e);
            }
            int guard4 = stateSeed;
            int guard5 = (guard4 & 0x1e) + (guard4 | 0x1e) - 1;
            stateIndex = guard5 % 128;
            if (guard5 % 2 != 0) {
                ((Object) null).hashCode();
                throw null;
            }
            return value;
        } catch (Throwable undeclared) {
            // Any Throwable, including the AnalysisException above, leaves through rethrow
            // unchanged, although this method declares no checked exceptions.
            throw rethrow(undeclared);
        }
    }

    /**
     * Routine 6, the '<' operator: 1.0 when left < right, otherwise 0.0. For example, 2 < 3 gives
     * 1.0 and 3 < 3 gives 0.0. The operator character is unboxed but not used.
     */
    private static Object lessThan(Object[] args) {
        double left = ((Number) args[0]).doubleValue();
        ((Character) args[1]).charValue();
        double right = ((Number) args[2]).doubleValue();
        int guard1 = 2 % 2;
        int guard2 = stateSeed;
        int guard3 = guard2 & 0x55;
        int guard4 = -(-(guard2 ^ 0x55 | guard3));
        int guard5 = (guard3 ^ guard4) + ((guard3 & guard4) << 1);
        int guard6 = guard5 % 128;
        stateIndex = guard6;
        int guard7 = guard5 % 2;
        if (left < right) {
            int guard8 = (guard2 ^ 0x2a) + ((guard2 & 0x2a) << 1) - 1;
            stateIndex = guard8 % 128;
            int guard9 = guard8 % 2;
            int guard10 = guard2 & 0x11;
            int guard11 = guard10 + (guard2 ^ 0x11 | guard10);
            stateIndex = guard11 % 128;
            if (guard11 % 2 != 0) {
                int guard12 = 64 / 0;
                return 1.0;
            }
            return 1.0;
        }
        guard6 += 77;
        stateSeed = guard6 % 128;
        if (guard6 % 2 == 0) {
            int guard13 = 46 / 0;
            return 0.0;
        }
        return 0.0;
    }

    /**
     * Routine 2, the '|' operator, using the same 1.0-means-true convention: the result is 0.0
     * only when neither operand is exactly 1.0. So 1 | 0 and 0 | 1 give 1.0, while 0.5 | 2 gives
     * 0.0.
     */
    private static Object logicalOr(Object[] args) {
        double left = ((Number) args[0]).doubleValue();
        ((Character) args[1]).charValue();
        double right = ((Number) args[2]).doubleValue();
        int guard1 = 2 % 2;
        int guard2 = stateSeed;
        int guard3 = ((guard2 | 0x2b) << 1) - (guard2 ^ 0x2b);
        int guard4 = guard3 % 128;
        stateIndex = guard4;
        if (guard3 % 2 != 0 ? 1.0 != left : 1.0 != left) {
            int guard5 = guard4 & 0x1f;
            int guard6 = ((guard4 ^ 0x1f | guard5) << 1) - ~-((guard4 | 0x1f) & ~guard5) - 1;
            int guard7 = guard6 % 128;
            stateSeed = guard7;
            int guard8 = guard6 % 2;
            // Reached only when left is not 1.0; a right operand of 1.0 falls through to the 1.0
            // result.
            if (1.0 != right) {
                guard7 += 61;
                stateIndex = guard7 % 128;
                if (guard7 % 2 != 0) {
                    int guard9 = 64 / 0;
                    return 0.0;
                }
                return 0.0;
            }
        }
        int guard10 = stateSeed;
        int guard11 = guard10 & 0x27;
        int guard12 = ((guard10 ^ 0x27 | guard11) << 1) - ((guard10 | 0x27) & ~guard11);
        stateIndex = guard12 % 128;
        if (guard12 % 2 != 0) {
            throw null;
        }
        return 1.0;
    }

    /**
     * Routine 1, registered for '£'. A left value below the right, such as 2 against 3, yields
     * 0.0. For left >= right, the value returned is chosen by the parity of the updated counter.
     */
    private static Object greaterOrEqual(Object[] args) {
        double left = ((Number) args[0]).doubleValue();
        ((Character) args[1]).charValue();
        double right = ((Number) args[2]).doubleValue();
        int guard1 = 2 % 2;
        int guard2 = stateSeed;
        int guard3 = (guard2 & 0x1f) + (guard2 | 0x1f);
        int guard4 = guard3 % 128;
        stateIndex = guard4;
        int guard5 = guard3 % 2;
        double zero = 0.0;
        if (left >= right) {
            guard4 += 41;
            stateSeed = guard4 % 128;
            return guard4 % 2 != 0 ? 1.0 : zero;
        }
        int guard6 = (guard2 & ~0xd | ~guard2 & 0xd) + ((guard2 & 0xd) << 1);
        stateIndex = guard6 % 128;
        if (guard6 % 2 != 0) {
            throw null;
        }
        return 0.0;
    }

    /**
     * Routine 5, registered for '€'. A left value above the right, such as 4 against 3, yields
     * 0.0. For left <= right, the value returned is chosen by the parity of the updated counter.
     */
    private static Object lessOrEqual(Object[] args) {
        double left = ((Number) args[0]).doubleValue();
        ((Character) args[1]).charValue();
        double right = ((Number) args[2]).doubleValue();
        int guard1 = 2 % 2;
        int guard2 = stateSeed;
        int guard3 = guard2 + 115;
        stateIndex = guard3 % 128;
        if (guard3 % 2 != 0) {
            throw null;
        }
        double zero = 0.0;
        if (left <= right) {
            int guard4 = ((guard2 | 0x5a) << 1) - (guard2 ^ 0x5a) - 1;
            stateIndex = guard4 % 128;
            return guard4 % 2 == 0 ? 1.0 : zero;
        }
        int guard5 = guard2 & 0x45;
        int guard6 = -(-(guard2 | 0x45));
        int guard7 = (guard5 & guard6) + (guard6 | guard5);
        stateIndex = guard7 % 128;
        if (guard7 % 2 != 0) {
            throw null;
        }
        return 0.0;
    }

    /**
     * Routine 9, behind the "h" function. It reads one double from the failure object through
     * Failure's routine and gives it as the input to routine 17. The name argument is read but not
     * used.
     */
    private static Object computeMappedLevelFunction(Object[] args) {
        Object[] out1 = new Object[2];
        AdaptiveFilter filter = (AdaptiveFilter) (out1[0] = (AdaptiveFilter) args[0]);
        String name = (String) args[1];
        Object[] out2 = new Object[1];
        Curve.Failure failure = (Curve.Failure) (out2[0] = (Curve.Failure) args[2]);
        int guard1 = 2 % 2;
        int guard2 = stateSeed;
        int guard3 = (guard2 | 0x6f) << 1;
        int guard4 = -(~guard2 & 0x6f | guard2 & ~0x6f);
        int guard5 = (guard3 & guard4) + (guard4 | guard3);
        stateIndex = guard5 % 128;
        int guard6 = guard5 % 2;
        // The value read here fills the second slot of the argument array, after the filter,
        // matching the (filter, input) shape routine 17 reads.
        out1[1] = ((Double) Curve.Failure.dispatch(out2, -590408078, 590408081, System.identityHashCode(failure)))
                .doubleValue();
        double value = ((Double) dispatch(out1, 1078313788, -1078313771, System.identityHashCode(filter)))
                .doubleValue();
        int guard7 = stateIndex;
        int guard8 = guard7 ^ 0x3f;
        int guard9 = (guard7 & 0x3f | guard8) << 1;
        int guard10 = -guard8;
        int guard11 = (guard9 & guard10) + (guard9 | guard10);
        stateSeed = guard11 % 128;
        if (guard11 % 2 == 0) {
            throw null;
        }
        return value;
    }

    /**
     * Routine 15, behind the "ho" function, does the same as routine 9 but hands the input to
     * routine 7, the previous-cycle mapped level.
     */
    private static Object computePreviousMappedLevelFunction(Object[] args) {
        Object[] out1 = new Object[2];
        AdaptiveFilter filter = (AdaptiveFilter) (out1[0] = (AdaptiveFilter) args[0]);
        String name = (String) args[1];
        Object[] out2 = new Object[1];
        Curve.Failure failure = (Curve.Failure) (out2[0] = (Curve.Failure) args[2]);
        int guard1 = 2 % 2;
        int guard2 = stateIndex;
        int guard3 = (guard2 | 0x55) << 1;
        int guard4 = -(~guard2 & 0x55 | guard2 & ~0x55);
        int guard5 = (guard3 ^ guard4) + ((guard4 & guard3) << 1);
        stateSeed = guard5 % 128;
        int guard6 = guard5 % 2;
        out1[1] = ((Double) Curve.Failure.dispatch(out2, -590408078, 590408081, System.identityHashCode(failure)))
                .doubleValue();
        double value = ((Double) dispatch(out1, 1970043997, -1970043990, System.identityHashCode(filter)))
                .doubleValue();
        int guard7 = stateSeed;
        int guard8 = guard7 ^ 0x45;
        int guard9 = (guard7 & 0x45) << 1;
        int guard10 = ((guard8 | guard9) << 1) - (guard9 ^ guard8);
        stateIndex = guard10 % 128;
        if (guard10 % 2 != 0) {
            throw null;
        }
        return value;
    }

    /**
     * Routine 4, run from the constructor through initCurves, builds the eight curves one after
     * another through routine 21. Each call builds a separate chain, and every curve gets the
     * threshold current at that moment as its "F", which is 0.0 during construction.
     */
    private static Object setUpCurves(Object[] args) {
        Object[] out1 = new Object[1];
        Object[] out2 = new Object[1];
        Object[] out3 = new Object[1];
        Object[] out4 = new Object[1];
        Object[] out5 = new Object[1];
        Object[] out6 = new Object[1];
        Object[] out7 = new Object[1];
        Object[] out8 = new Object[1];
        AdaptiveFilter filter = (AdaptiveFilter) args[0];
        out8[0] = filter;
        int guard1 = 2 % 2;
        int guard2 = stateSeed;
        int guard3 = (guard2 & 0x30) + (guard2 | 0x30) - 1;
        stateIndex = guard3 % 128;
        int guard4 = guard3 % 2;
        filter.endCurve = (Curve) dispatch(out8, 1396863186, -1396863165, System.identityHashCode(filter));
        out7[0] = filter;
        filter.startCurve = (Curve) dispatch(out7, 1396863186, -1396863165, System.identityHashCode(filter));
        out6[0] = filter;
        filter.peakCurve = (Curve) dispatch(out6, 1396863186, -1396863165, System.identityHashCode(filter));
        out5[0] = filter;
        filter.rateCurve = (Curve) dispatch(out5, 1396863186, -1396863165, System.identityHashCode(filter));
        out4[0] = filter;
        filter.highLimit = (Curve) dispatch(out4, 1396863186, -1396863165, System.identityHashCode(filter));
        out3[0] = filter;
        filter.highCurve = (Curve) dispatch(out3, 1396863186, -1396863165, System.identityHashCode(filter));
        out2[0] = filter;
        filter.lowLimit = (Curve) dispatch(out2, 1396863186, -1396863165, System.identityHashCode(filter));
        out1[0] = filter;
        filter.lowCurve = (Curve) dispatch(out1, 1396863186, -1396863165, System.identityHashCode(filter));
        int guard5 = stateSeed;
        int guard6 = guard5 & 0x33;
        int guard7 = -(-(guard5 ^ 0x33 | guard6));
        int guard8 = ((guard6 | guard7) << 1) - (guard7 ^ guard6);
        stateIndex = guard8 % 128;
        if (guard8 % 2 != 0) {
            throw null;
        }
        return null;
    }

    /**
     * Routine 12, the value refresh stores in initialValue: log2(peakRatio² / learningRate) when
     * learningRate > 0 and peakRatio passes its positivity test, otherwise 0.0. With the defaults
     * 1.8 and 0.01, the ratio is 3.24 / 0.01 = 324, and log2(324) is about 8.34. A learningRate of
     * 0 or below gives 0.0, so there is never a division by zero.
     */
    private static Object computeLogRatio(Object[] args) {
        AdaptiveFilter filter = (AdaptiveFilter) args[0];
        int guard1 = 2 % 2;
        int guard2 = stateIndex;
        int guard3 = guard2 ^ 0x1d;
        int guard4 = -(-((guard2 & 0x1d) << 1));
        int guard5 = (guard3 ^ guard4) + ((guard4 & guard3) << 1);
        int guard6 = guard5 % 128;
        stateSeed = guard6;
        int guard7 = guard5 % 2;
        double learningRate = filter.learningRate;
        double ratio = 0.0;
        int guard8;
        if (learningRate > 0.0) {
            int guard9 = guard6 & 0x65;
            int guard10 = guard9 + (guard6 ^ 0x65 | guard9);
            int guard11 = guard10 % 128;
            stateIndex = guard11;
            if (guard10 % 2 != 0 ? filter.peakRatio > 1.0 : filter.peakRatio > 0.0) {
                int guard12 = guard11 & 0x29;
                int guard13 = (~guard12 & (guard11 | 0x29)) + (guard12 << 1);
                stateSeed = guard13 % 128;
                int guard14 = guard13 % 2;
                double peakRatio = filter.peakRatio;
                // Dividing by Math.log(2.0) turns the natural log into a base-2 log; a peakRatio
                // of 2 with learningRate 1 gives log2(4) = 2.
                ratio = Math.log(peakRatio * peakRatio / learningRate) / Math.log(2.0);
                int guard15 = stateSeed;
                int guard16 = guard15 & 0x2d;
                int guard17 = guard16 + (guard15 ^ 0x2d | guard16);
                stateIndex = guard17 % 128;
                int guard18 = guard17 % 2;
            } else {
                guard8 = (guard6 ^ 0x6e) + ((guard6 & 0x6e) << 1) - 1;
                stateIndex = guard8 % 128;
                int guard12 = guard8 % 2;
            }
        } else {
            guard8 = (guard6 ^ 0x6e) + ((guard6 & 0x6e) << 1) - 1;
            stateIndex = guard8 % 128;
            int guard9 = guard8 % 2;
        }
        int guard19 = stateIndex;
        int guard20 = guard19 & 0x2d;
        int guard21 = -(-(guard19 | 0x2d));
        int guard22 = (guard20 & guard21) + (guard21 | guard20);
        stateSeed = guard22 % 128;
        if (guard22 % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return ratio;
    }

    /**
     * Routine 10, used by refresh when prevValue is 0.0: log2 of the fast series value, or -1.0
     * when FlowState reports no value. A value of 8 gives 3.0; as with Math.log, 0 gives negative
     * infinity and a negative value gives NaN.
     */
    private static Object computeFastLog2(Object[] args) {
        Object[] out1 = new Object[1];
        AdaptiveFilter filter = (AdaptiveFilter) args[0];
        int guard1 = 2 % 2;
        int guard2 = stateSeed;
        int guard3 = guard2 & 0x57;
        int guard4 = (guard2 | 0x57) & ~guard3;
        int guard5 = -(-(guard3 << 1));
        int guard6 = (guard4 & guard5) + (guard4 | guard5);
        stateIndex = guard6 % 128;
        int guard7 = guard6 % 2;
        // FlowState's dispatch reads the series' current value as a Double, which is null when it
        // has none; the series itself is both the argument and the identity-hash source.
        Number number = (Double) FlowState.dispatch(out1, 466751686, -466751686,
                System.identityHashCode(out1[0] = filter.fastFilter));
        if (number == null) {
            int guard8 = stateSeed;
            int guard9 = guard8 & 0x2d;
            int guard10 = (guard8 ^ 0x2d | guard9) << 1;
            int guard11 = -((guard8 | 0x2d) & ~guard9);
            int guard12 = (guard10 & guard11) + (guard11 | guard10);
            int guard13 = stateIndex = guard12
                    % 128;
            int guard14 = guard12 % 2;
            int guard15 = guard13 + 37;
            stateSeed = guard15 % 128;
            int guard16 = guard15 % 2;
            return -1.0;
        }
        double log2 = Math.log(number.doubleValue()) / Math.log(2.0);
        int guard17 = stateSeed + 13;
        stateIndex = guard17 % 128;
        if (guard17 % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return log2;
    }

    /**
     * Routine 17 maps the input through colorMapper and scales the integer result by 1/255, but
     * only when the slow series has a value and a mapper is set; otherwise it returns -1.0. The
     * slow value only gates the mapping and is never passed to the mapper. A mapper result of 255
     * gives 1.0, and 51 gives 0.2.
     */
    private static Object computeMappedLevel(Object[] args) {
        AdaptiveFilter filter = (AdaptiveFilter) args[0];
        double input = ((Number) args[1]).doubleValue();
        int guard1 = 2 % 2;
        int guard2 = stateSeed;
        int guard3 = guard2 ^ 9;
        int guard4 = (guard2 & 9) << 1;
        int guard5 = (guard3 & guard4) + (guard4 | guard3);
        stateIndex = guard5 % 128;
        lookup: {
            if (guard5 % 2 != 0) {
                Object[] out1 = new Object[1];
                Double slow = (Double) FlowState.dispatch(out1, 466751686, -466751686,
                        System.identityHashCode(out1[0] = filter.slowFilter));
                int guard6 = 60 / 0;
                if (slow == null) {
                    break lookup;
                }
            } else {
                Object[] out1 = new Object[1];
                if ((Double) FlowState.dispatch(out1, 466751686, -466751686,
                        System.identityHashCode(out1[0] = filter.slowFilter)) == null) {
                    break lookup;
                }
            }
            int guard7 = stateIndex;
            int guard8 = guard7 & 0x19;
            int guard9 = ((guard7 ^ 0x19 | guard8) << 1) - ((guard7 | 0x19) & ~guard8);
            stateSeed = guard9 % 128;
            int guard10 = guard9 % 2;
            ColorMapper mapper = filter.colorMapper;
            if (mapper != null) {
                // ColorMapper's dispatch gets the mapper and the input in one array and returns an
                // Integer. The division by 255.0 is in floating point, so 128 becomes about 0.502
                // rather than 0.
                double level = ((Integer) ColorMapper.dispatch(new Object[]{mapper, input}, -1285265958, 1285265958,
                        System.identityHashCode(mapper))).intValue() / 255.0;
                int guard11 = stateIndex;
                int guard12 = guard11 ^ 0x33;
                int guard13 = ((guard11 & 0x33 | guard12) << 1) - guard12;
                stateSeed = guard13 % 128;
                int guard14 = guard13 % 2;
                return level;
            }
        }
        int guard15 = stateSeed;
        int guard16 = guard15 & 0x21;
        int guard17 = (guard15 ^ 0x21 | guard16) << 1;
        int guard18 = -((guard15 | 0x21) & ~guard16);
        int guard19 = (guard17 ^ guard18) + ((guard18 & guard17) << 1);
        stateIndex = guard19 % 128;
        if (guard19 % 2 != 0) {
            int guard20 = 13 / 0;
            return -1.0;
        }
        return -1.0;
    }

    /**
     * Routine 7, the previous-cycle counterpart of routine 17. It gates on the saved lastValue, or
     * the current slow value when nothing is saved, and maps through fallbackMapper, or
     * colorMapper when nothing is saved. The gate only decides between mapping and -1.0; the
     * mapper still receives the given input, and a result of 102 becomes 0.4.
     */
    private static Object computePreviousMappedLevel(Object[] args) {
        AdaptiveFilter filter = (AdaptiveFilter) args[0];
        double input = ((Number) args[1]).doubleValue();
        int guard1 = 2 % 2;
        int guard2 = stateIndex;
        int guard3 = guard2 & 3;
        int guard4 = guard2 | 3;
        int guard5 = (guard3 ^ guard4) + ((guard3 & guard4) << 1);
        stateSeed = guard5 % 128;
        if (guard5 % 2 == 0) {
            Double previous = filter.lastValue;
            throw null;
        }
        Double previous = filter.lastValue;
        if (previous == null) {
            Object[] out1 = new Object[1];
            previous = (Double) FlowState.dispatch(out1, 466751686, -466751686,
                    System.identityHashCode(out1[0] = filter.slowFilter));
            int guard6 = stateSeed;
            int guard7 = guard6 & 0x19;
            int guard8 = guard6 ^ 0x19 | guard7;
            int guard9 = (guard7 & guard8) + (guard8 | guard7);
            stateIndex = guard9 % 128;
            int guard10 = guard9 % 2;
        } else {
            int guard6 = (guard2 & 0x44) + (guard2 | 0x44) - 1;
            stateSeed = guard6 % 128;
            int guard7 = guard6 % 2;
        }
        // Before the first storePreviousValues, fallbackMapper is null, so the previous level uses
        // the current colorMapper.
        ColorMapper mapper = filter.fallbackMapper;
        if (mapper == null) {
            int guard11 = stateSeed;
            int guard12 = guard11 + 93;
            stateIndex = guard12 % 128;
            int guard13 = guard12 % 2;
            mapper = filter.colorMapper;
            int guard14 = (guard11 & 0x3f) + (guard11 | 0x3f);
            stateIndex = guard14 % 128;
            int guard15 = guard14 % 2;
        } else {
            int guard11 = stateSeed;
            int guard12 = (guard11 ^ 0x48) + ((guard11 & 0x48) << 1) - 1;
            stateIndex = guard12 % 128;
            if (guard12 % 2 != 0) {
                int guard13 = 5 % 3;
            }
        }
        // Both a gate value and a mapper must be present; either one missing returns -1.0.
        if (previous != null) {
            int guard16 = stateSeed;
            int guard17 = guard16 | 0x7d;
            int guard18 = (guard17 << 1) - ~-(~(guard16 & 0x7d) & guard17) - 1;
            stateIndex = guard18 % 128;
            int guard19 = guard18 % 2;
            if (mapper != null) {
                double level = ((Integer) ColorMapper.dispatch(new Object[]{mapper, input}, -1285265958, 1285265958,
                        System.identityHashCode(mapper))).intValue() / 255.0;
                int guard20 = stateSeed;
                int guard21 = guard20 & 0x37;
                int guard22 = guard21 + (guard20 ^ 0x37 | guard21);
                stateIndex = guard22 % 128;
                if (guard22 % 2 != 0) {
                    int guard23 = 17 / 0;
                    return level;
                }
                return level;
            }
        }
        int guard24 = stateSeed;
        int guard25 = (guard24 & 2) + (guard24 | 2) - 1;
        stateIndex = guard25 % 128;
        int guard26 = guard25 % 2;
        return -1.0;
    }

    /**
     * Routine 20, bound as "c": it passes AppHelper's dispatch the fast series value, possibly
     * null, together with -1.0.
     */
    private static Object computeFastValue(Object[] args) {
        AdaptiveFilter filter = (AdaptiveFilter) args[0];
        int guard1 = 2 % 2;
        int guard2 = stateSeed;
        int guard3 = guard2 & 0x47;
        int guard4 = ((guard2 | 0x47) & ~guard3) + (guard3 << 1);
        stateIndex = guard4 % 128;
        int guard5 = guard4 % 2;
        Double fallback = -1.0;
        FlowState fastFilter = filter.fastFilter;
        if (guard5 == 0) {
            Object result = AppHelper.dispatch(new Object[]{(Double) FlowState.dispatch(new Object[]{fastFilter},
                    466751686, -466751686, System.identityHashCode(fastFilter)), fallback}, -1447588311, 1447588318,
                    (int) System.currentTimeMillis());
            return ((Double) result).doubleValue();
        }
        Object result = AppHelper.dispatch(new Object[]{(Double) FlowState.dispatch(new Object[]{fastFilter},
                466751686, -466751686, System.identityHashCode(fastFilter)), fallback}, -1447588311, 1447588318,
                (int) System.currentTimeMillis());
        ((Double) result).doubleValue();
        ((Object) null).hashCode();
        throw null;
    }

    /**
     * Routine 3, bound as "s": it passes AppHelper's dispatch the slow series value, possibly
     * null, together with -1.0.
     */
    private static Object computeSlowValue(Object[] args) {
        AdaptiveFilter filter = (AdaptiveFilter) args[0];
        int guard1 = 2 % 2;
        int guard2 = stateSeed;
        int guard3 = guard2 & 0x61;
        int guard4 = -(-(guard2 ^ 0x61 | guard3));
        int guard5 = ((guard3 | guard4) << 1) - (guard4 ^ guard3);
        stateIndex = guard5 % 128;
        int guard6 = guard5 % 2;
        Double fallback = -1.0;
        FlowState slowFilter = filter.slowFilter;
        if (guard6 != 0) {
            Object result = AppHelper.dispatch(new Object[]{(Double) FlowState.dispatch(new Object[]{slowFilter},
                    466751686, -466751686, System.identityHashCode(slowFilter)), fallback}, -1447588311, 1447588318,
                    (int) System.currentTimeMillis());
            ((Double) result).doubleValue();
            throw null;
        }
        Object result = AppHelper.dispatch(new Object[]{(Double) FlowState.dispatch(new Object[]{slowFilter},
                466751686, -466751686, System.identityHashCode(slowFilter)), fallback}, -1447588311, 1447588318,
                (int) System.currentTimeMillis());
        return ((Double) result).doubleValue();
    }

    /**
     * Runs one cycle: it recomputes initialValue, picks the output, optionally evaluates highLimit
     * into outputA, and feeds the fast series. It then evaluates startCurve, endCurve and
     * peakCurve into the three flags and rateCurve into scale, and stores a new snapshot. The
     * steps must stay in this order, because each later evaluation binds values the earlier steps
     * set.
     */
    final synchronized Snapshot refresh(boolean evaluateOutput) throws AnalysisException {
        int guard1 = 2 % 2;
        int guard2 = stateSeed;
        int guard3 = guard2 ^ 3;
        int guard4 = (guard2 & 3) << 1;
        int guard5 = ((guard3 | guard4) << 1) - (guard4 ^ guard3);
        stateIndex = guard5 % 128;
        int guard6 = guard5 % 2;
        // initialValue is computed first because every evaluation below binds it as "e".
        initialValue = ((Double) dispatch(new Object[]{this}, 1569984723, -1569984711, System.identityHashCode(this)))
                .doubleValue();
        // A nonzero prevValue from the settings is taken as the output. 0.0 means none, and the
        // fast log2 is used instead, so a fast value of 16 gives an output of 4.0.
        double output = this.prevValue;
        if (output != 0.0) {
            int guard7 = stateSeed;
            int guard8 = guard7 & 0x27;
            int guard9 = ~guard8 & (guard7 | 0x27);
            int guard10 = -(-(guard8 << 1));
            int guard11 = (guard9 ^ guard10) + ((guard10 & guard9) << 1);
            stateIndex = guard11 % 128;
            int guard12 = guard11 % 2;
            int guard13 = guard7 + 105;
            stateIndex = guard13 % 128;
            if (guard13 % 2 == 0) {
                int guard14 = 2 % 2;
            }
        } else {
            output = ((Double) dispatch(new Object[]{this}, 304806258, -304806248, System.identityHashCode(this)))
                    .doubleValue();
            int guard7 = stateSeed;
            int guard8 = (guard7 & ~0x79 | ~guard7 & 0x79) - ~-(-((guard7 & 0x79) << 1)) - 1;
            stateIndex = guard8 % 128;
            if (guard8 % 2 != 0) {
                int guard9 = 5 / 2;
            } else {
                int guard9 = 2 % 2;
            }
        }
        // Both outputs start equal, so any previous outputB saved by storePreviousValues is
        // replaced here. When evaluateOutput is set, the highLimit evaluation already sees "v" and
        // "vo" equal to this new output.
        outputA = output;
        outputB = output;
        if (evaluateOutput) {
            int guard15 = stateSeed + 9;
            stateIndex = guard15 % 128;
            if (guard15 % 2 != 0) {
                Object[] out1 = new Object[3];
                Curve curve = highLimit;
                Object[] out2 = new Object[1];
                TextCodec codec = (TextCodec) (out2[0] = textCodec);
                out1[0] = this;
                out1[1] = curve;
                out1[2] = (String) TextCodec.dispatch(out2, 381874351, -381874340, System.identityHashCode(codec));
                outputA = ((Double) dispatch(out1, -1450713927, 1450713945, System.identityHashCode(this))).doubleValue();
                try {
                    ((Object) null).hashCode();
                    throw null;
                } catch (Throwable e) {
                    throw e;
                }
            }
            // With evaluateOutput, outputA becomes the raw highLimit result; without it, outputA
            // stays the chosen output.
            Object[] out1 = new Object[3];
            Curve curve = highLimit;
            Object[] out2 = new Object[1];
            TextCodec codec = (TextCodec) (out2[0] = textCodec);
            out1[0] = this;
            out1[1] = curve;
            out1[2] = (String) TextCodec.dispatch(out2, 381874351, -381874340, System.identityHashCode(codec));
            outputA = ((Double) dispatch(out1, -1450713927, 1450713945, System.identityHashCode(this))).doubleValue();
            int guard16 = stateSeed;
            int guard17 = guard16 | 0xf;
            int guard18 = guard17 << 1;
            int guard19 = -(~(guard16 & 0xf) & guard17);
            int guard20 = (guard18 ^ guard19) + ((guard19 & guard18) << 1);
            stateIndex = guard20 % 128;
            if (guard20 % 2 != 0) {
                int guard21 = 3 / 4;
            } else {
                int guard21 = 2 % 2;
            }
        }
        // Routine 8 feeds the fast series before the flag curves run, so their "c" binding sees
        // the updated fast value.
        dispatch(new Object[]{this}, 863282764, -863282756, System.identityHashCode(this));
        Object[] out3 = new Object[3];
        Curve start = this.startCurve;
        Object[] out4 = new Object[1];
        TextCodec codec1 = (TextCodec) (out4[0] = textCodec);
        out3[0] = this;
        out3[1] = start;
        // startCurve, endCurve, peakCurve and rateCurve are each evaluated with their own
        // TextCodec expression.
        out3[2] = (String) TextCodec.dispatch(out4, -583745164, 583745183, System.identityHashCode(codec1));
        double startValue = ((Double) dispatch(out3, -1450713927, 1450713945, System.identityHashCode(this)))
                .doubleValue();
        boolean peakReached = false;
        boolean startReached;
        // A flag is set only for a result of exactly 1.0; results such as 0.999 or 2.0 leave it
        // false.
        if (startValue == 1.0) {
            int guard22 = stateIndex;
            int guard23 = ((guard22 | 0xa) << 1) - (guard22 ^ 0xa);
            int guard24 = ~guard23 + (guard23 << 1);
            stateSeed = guard24 % 128;
            int guard25 = guard24 % 2;
            int guard26 = guard22 & 0x37;
            int guard27 = guard22 ^ 0x37 | guard26;
            int guard28 = ((guard26 | guard27) << 1) - (guard27 ^ guard26);
            stateSeed = guard28 % 128;
            int guard29 = guard28 % 2;
            int guard30 = 2 % 2;
            startReached = true;
        } else {
            int guard22 = stateSeed;
            int guard23 = guard22 & 0x7b;
            int guard24 = ((guard22 | 0x7b) & ~guard23) - ~-(-(guard23 << 1)) - 1;
            stateIndex = guard24 % 128;
            int guard25 = guard24 % 2;
            int guard26 = 2 % 2;
            startReached = false;
        }
        stableA = startReached;
        Object[] out5 = new Object[3];
        Curve end = this.endCurve;
        Object[] out6 = new Object[1];
        TextCodec codec2 = (TextCodec) (out6[0] = textCodec);
        out5[0] = this;
        out5[1] = end;
        out5[2] = (String) TextCodec.dispatch(out6, 1466281928, -1466281914, System.identityHashCode(codec2));
        boolean endReached;
        if (((Double) dispatch(out5, -1450713927, 1450713945, System.identityHashCode(this))).doubleValue() == 1.0) {
            int guard31 = stateSeed;
            int guard32 = ((guard31 | 0x6d) << 1) - (guard31 ^ 0x6d);
            int guard33 = guard32 % 128;
            stateIndex = guard33;
            int guard34 = guard32 % 2;
            int guard35 = guard33 & 0x37;
            int guard36 = ((guard33 ^ 0x37 | guard35) << 1) - ((guard33 | 0x37) & ~guard35);
            stateSeed = guard36 % 128;
            int guard37 = guard36 % 2;
            int guard38 = 2 % 2;
            endReached = true;
        } else {
            int guard31 = stateIndex;
            int guard32 = guard31 & 0x65;
            int guard33 = (guard31 | 0x65) & ~guard32;
            int guard34 = guard32 << 1;
            int guard35 = (guard33 & guard34) + (guard33 | guard34);
            stateSeed = guard35 % 128;
            if (guard35 % 2 != 0) {
                int guard36 = 2 % 2;
            }
            endReached = false;
        }
        stableB = endReached;
        Object[] out7 = new Object[3];
        Curve peak = this.peakCurve;
        Object[] out8 = new Object[1];
        TextCodec codec3 = (TextCodec) (out8[0] = textCodec);
        out7[0] = this;
        out7[1] = peak;
        out7[2] = (String) TextCodec.dispatch(out8, -1079341381, 1079341387, System.identityHashCode(codec3));
        if (((Double) dispatch(out7, -1450713927, 1450713945, System.identityHashCode(this))).doubleValue() == 1.0) {
            int guard39 = stateSeed;
            int guard40 = guard39 | 0x71;
            int guard41 = guard40 << 1;
            int guard42 = -(guard40 & ~(guard39 & 0x71));
            int guard43 = ((guard41 | guard42) << 1) - (guard42 ^ guard41);
            stateIndex = guard43 % 128;
            int guard44 = guard43 % 2;
            int guard45 = guard39 ^ 9;
            int guard46 = (guard39 & 9) << 1;
            int guard47 = ((guard45 | guard46) << 1) - (guard46 ^ guard45);
            stateIndex = guard47 % 128;
            if (guard47 % 2 == 0) {
                int guard48 = 2 % 2;
            }
            peakReached = true;
        } else {
            int guard39 = stateIndex;
            int guard40 = ((guard39 | 0x13) << 1) - (guard39 ^ 0x13);
            stateSeed = guard40 % 128;
            if (guard40 % 2 != 0) {
                int guard41 = 2 % 2;
            }
        }
        stableC = peakReached;
        Object[] out9 = new Object[3];
        Curve rate = this.rateCurve;
        Object[] out10 = new Object[1];
        TextCodec codec4 = (TextCodec) (out10[0] = textCodec);
        out9[0] = this;
        out9[1] = rate;
        out9[2] = (String) TextCodec.dispatch(out10, -1331519140, 1331519148, System.identityHashCode(codec4));
        // scale keeps the rateCurve result as evaluated; unlike the flags, it is not compared with
        // anything.
        scale = ((Double) dispatch(out9, -1450713927, 1450713945, System.identityHashCode(this))).doubleValue();
        // The snapshot is built last, after every field it copies has been updated, and is kept
        // for getDebugString.
        Snapshot result = snapshot = buildSnapshot();
        int guard49 = stateIndex;
        int guard50 = guard49 & 0x5b;
        int guard51 = (guard49 | 0x5b) & ~guard50;
        int guard52 = guard50 << 1;
        int guard53 = (guard51 ^ guard52) + ((guard51 & guard52) << 1);
        stateSeed = guard53 % 128;
        int guard54 = guard53 % 2;
        return result;
    }

    /**
     * Passes the fields and freshly computed derived values to the Snapshot constructor by
     * position, so the argument order must match that constructor. The mapped levels are sampled
     * at input 0.5, "A" is read again from ParameterSource, and each EXIF accessor is replaced by
     * null when no settings have been applied.
     */
    private synchronized Snapshot buildSnapshot() {
        ExifData current;
        Snapshot result;
        result = new Snapshot(threshold,
                ((Double) ParameterSource.dispatch(new Object[0], -456815146, 456815148, (int) System.currentTimeMillis()))
                .doubleValue(), errorSum, getFastValue(), initialValue, getMappedLevel(0.5), getPreviousMappedLevel(0.5),
                maxLimit, hasBounds, peakRatio, hasLimit, getSlowValue(), getPreviousSlowValue(), learningRate, useCache,
                outputA, getSamplerValue(), outputB, stableC, stableA, stableB, scale, pauseFlag, resetFlag, lastInput,
                (current = this.settings) != null ? current.getExposureTime() : null,
                (current = this.settings) != null ? current.getFNumber() : null,
                (current = this.settings) != null ? current.getIsoSpeed() : null,
                (current = this.settings) != null ? current.getFocalLength() : null,
                (current = this.settings) != null ? current.getWhiteBalance() : null,
                (current = this.settings) != null ? current.getFlash() : null,
                (current = this.settings) != null ? current.getBrightnessValue() : null,
                (current = this.settings) != null ? current.getApertureValue() : null,
                (current = this.settings) != null ? current.getShutterSpeedValue() : null,
                (current = this.settings) != null ? current.getExposureBias() : null,
                (current = this.settings) != null ? current.getMeteringMode() : null,
                (current = this.settings) != null ? current.getLightSource() : null,
                (current = this.settings) != null ? current.getExposureMode() : null,
                (current = this.settings) != null ? current.getSceneType() : null);
        return result;
    }

    /**
     * Converts the time to seconds, stores it as lastInput, binds it as "p" on highCurve, and
     * evaluates it through routine 18 with TextCodec's expression. Where the time is divided by
     * 1000, for example 2500 ms bound as p = 2.5, the flag becomes true only for a result of
     * exactly 1.0.
     */
    final synchronized boolean updatePauseFlag(long timeMillis) throws AnalysisException {
        int guard1 = 2 % 2;
        int guard2 = stateSeed;
        int guard3 = guard2 & 3;
        int guard4 = guard3 - ~(guard2 ^ 3 | guard3) - 1;
        stateIndex = guard4 % 128;
        boolean paused;
        decided: {
            notMatched: {
                if (guard4 % 2 != 0) {
                    Object[] out1 = new Object[3];
                    Object[] out2 = new Object[3];
                    double seconds = lastInput = timeMillis + 1000.0;
                    Curve curve = (Curve) (out2[0] = highCurve);
                    out2[1] = "p";
                    out2[2] = seconds;
                    // The p-bound curve goes to routine 18, which adds the twelve filter bindings
                    // before evaluating.
                    Curve withP = (Curve) Curve.dispatch(out2, -21105336, 21105355, System.identityHashCode(curve));
                    Object[] out3 = new Object[1];
                    TextCodec codec = (TextCodec) (out3[0] = textCodec);
                    out1[0] = this;
                    out1[1] = withP;
                    out1[2] = (String) TextCodec.dispatch(out3, -1310567739, 1310567754, System.identityHashCode(codec));
                    if (((Double) dispatch(out1, -1450713927, 1450713945, System.identityHashCode(this))).doubleValue()
                            != 0.0) {
                        break notMatched;
                    }
                } else {
                    Object[] out1 = new Object[3];
                    Object[] out2 = new Object[3];
                    double seconds = lastInput = timeMillis / 1000.0;
                    Curve curve = (Curve) (out2[0] = highCurve);
                    out2[1] = "p";
                    out2[2] = seconds;
                    Curve withP = (Curve) Curve.dispatch(out2, -21105336, 21105355, System.identityHashCode(curve));
                    Object[] out3 = new Object[1];
                    TextCodec codec = (TextCodec) (out3[0] = textCodec);
                    out1[0] = this;
                    out1[1] = withP;
                    out1[2] = (String) TextCodec.dispatch(out3, -1310567739, 1310567754, System.identityHashCode(codec));
                    if (((Double) dispatch(out1, -1450713927, 1450713945, System.identityHashCode(this))).doubleValue()
                            != 1.0) {
                        break notMatched;
                    }
                }
                int guard5 = stateSeed;
                int guard6 = guard5 & 0x53;
                int guard7 = guard6 + (guard5 ^ 0x53 | guard6);
                stateIndex = guard7 % 128;
                if (guard7 % 2 == 0) {
                    int guard8 = 2 % 2;
                }
                paused = true;
                break decided;
            }
            int guard5 = stateIndex;
            int guard6 = guard5 | 5;
            int guard7 = (guard6 << 1) - ~-(~(guard5 & 5) & guard6) - 1;
            stateSeed = guard7 % 128;
            int guard8 = guard7 % 2;
            int guard9 = 2 % 2;
            paused = false;
        }
        // pauseFlag is only stored here; it reaches the snapshot at the next refresh.
        pauseFlag = paused;
        int guard10 = stateSeed;
        int guard11 = guard10 ^ 0x29;
        int guard12 = ((guard10 & 0x29 | guard11) << 1) - ~-guard11 - 1;
        stateIndex = guard12 % 128;
        int guard13 = guard12 % 2;
        return paused;
    }

    /**
     * Works like updatePauseFlag but evaluates lowLimit with its own TextCodec expression and sets
     * resetFlag. Both methods write the same lastInput, so the snapshot shows whichever ran last.
     */
    final synchronized boolean updateResetFlag(long timeMillis) throws AnalysisException {
        int guard1 = 2 % 2;
        int guard2 = stateSeed;
        int guard3 = (guard2 & 0x1f) + (guard2 | 0x1f);
        stateIndex = guard3 % 128;
        boolean reset;
        decided: {
            notMatched: {
                if (guard3 % 2 != 0) {
                    Object[] out1 = new Object[3];
                    Object[] out2 = new Object[3];
                    double seconds = lastInput = timeMillis - 1000.0;
                    Curve curve = (Curve) (out2[0] = lowLimit);
                    out2[1] = "p";
                    out2[2] = seconds;
                    Curve withP = (Curve) Curve.dispatch(out2, -21105336, 21105355, System.identityHashCode(curve));
                    Object[] out3 = new Object[1];
                    TextCodec codec = (TextCodec) (out3[0] = textCodec);
                    out1[0] = this;
                    out1[1] = withP;
                    out1[2] = (String) TextCodec.dispatch(out3, 1499922828, -1499922815, System.identityHashCode(codec));
                    if (((Double) dispatch(out1, -1450713927, 1450713945, System.identityHashCode(this))).doubleValue()
                            != 0.0) {
                        break notMatched;
                    }
                } else {
                    Object[] out1 = new Object[3];
                    Object[] out2 = new Object[3];
                    // Dividing by 1000 turns milliseconds into seconds, so 90000 ms is bound as p
                    // = 90.0.
                    double seconds = lastInput = timeMillis / 1000.0;
                    Curve curve = (Curve) (out2[0] = lowLimit);
                    out2[1] = "p";
                    out2[2] = seconds;
                    Curve withP = (Curve) Curve.dispatch(out2, -21105336, 21105355, System.identityHashCode(curve));
                    Object[] out3 = new Object[1];
                    TextCodec codec = (TextCodec) (out3[0] = textCodec);
                    out1[0] = this;
                    out1[1] = withP;
                    out1[2] = (String) TextCodec.dispatch(out3, 1499922828, -1499922815, System.identityHashCode(codec));
                    if (((Double) dispatch(out1, -1450713927, 1450713945, System.identityHashCode(this))).doubleValue()
                            != 1.0) {
                        break notMatched;
                    }
                }
                int guard4 = stateIndex;
                int guard5 = guard4 & 0x61;
                int guard6 = -(-(guard4 | 0x61));
                int guard7 = (guard5 ^ guard6) + ((guard6 & guard5) << 1);
                stateSeed = guard7 % 128;
                if (guard7 % 2 != 0) {
                    int guard8 = 2 % 2;
                }
                reset = true;
                break decided;
            }
            int guard4 = stateIndex + 37;
            stateSeed = guard4 % 128;
            int guard5 = guard4 % 2;
            int guard6 = 2 % 2;
            reset = false;
        }
        // resetFlag, like pauseFlag, appears in the snapshot only after the next refresh.
        resetFlag = reset;
        int guard9 = stateSeed;
        int guard10 = guard9 & 0x2d;
        int guard11 = guard10 - ~-(-(guard9 ^ 0x2d | guard10)) - 1;
        stateIndex = guard11 % 128;
        if (guard11 % 2 == 0) {
            return reset;
        }
        try {
            ((Object) null).hashCode();
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Reports whether startCurve evaluated to exactly 1.0 in the last refresh; false before any
     * refresh.
     */
    final synchronized boolean isStableA() {
        int guard1 = 2 % 2;
        int guard2 = stateSeed;
        int guard3 = ((guard2 | 0x69) << 1) - (guard2 ^ 0x69);
        stateIndex = guard3 % 128;
        if (guard3 % 2 == 0) {
            boolean stable = stableA;
            int guard4 = ((guard2 | 0x2b) << 1) - (guard2 ^ 0x2b);
            stateIndex = guard4 % 128;
            if (guard4 % 2 == 0) {
                return stable;
            }
            try {
                ((Object) null).hashCode();
                throw null;
            } catch (Throwable e) {
                throw e;
            }
        }
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Reports whether endCurve evaluated to exactly 1.0 in the last refresh; false before any
     * refresh.
     */
    final synchronized boolean isStableB() {
        int guard1 = 2 % 2;
        int guard2 = stateSeed;
        int guard3 = (guard2 ^ 0x1b | guard2 & 0x1b) << 1;
        int guard4 = -(guard2 & ~0x1b | ~guard2 & 0x1b);
        int guard5 = ((guard3 | guard4) << 1) - (guard3 ^ guard4);
        stateIndex = guard5 % 128;
        int guard6 = guard5 % 2;
        boolean stable = stableB;
        int guard7 = (guard2 ^ 0x50) + ((guard2 & 0x50) << 1) - 1;
        stateIndex = guard7 % 128;
        if (guard7 % 2 == 0) {
            return stable;
        }
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Reports whether peakCurve evaluated to exactly 1.0 in the last refresh; false before any
     * refresh.
     */
    final synchronized boolean isStableC() {
        int guard1 = 2 % 2;
        int guard2 = stateIndex;
        int guard3 = (guard2 & ~0x43 | ~guard2 & 0x43) + ((guard2 & 0x43) << 1);
        stateSeed = guard3 % 128;
        int guard4 = guard3 % 2;
        boolean stable = stableC;
        int guard5 = ((guard2 | 0x1e) << 1) - (guard2 ^ 0x1e) - 1;
        stateSeed = guard5 % 128;
        if (guard5 % 2 != 0) {
            return stable;
        }
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Returns the rateCurve result from the last refresh, or the initial 1.0 before any refresh.
     */
    final synchronized double getScale() {
        int guard1 = 2 % 2;
        int guard2 = stateSeed + 27;
        stateIndex = guard2 % 128;
        double value;
        if (guard2 % 2 != 0) {
            value = scale;
            try {
                int guard3 = 1 / 0;
            } catch (Throwable e) {
                throw e;
            }
        } else {
            value = scale;
        }
        System.identityHashCode(this);
        System.identityHashCode(this);
        return value;
    }

    // Keeps the current mapper, slow value and output as the previous ones.
    final synchronized void storePreviousValues() {
        // Call after refresh to close a cycle: "ho" and routine 7 then use this cycle's mapper and
        // slow value. outputB holds outputA only until the next refresh, which sets both outputs
        // to the new output before evaluating. Evaluations made in between, by updatePauseFlag and
        // updateResetFlag, do see the saved value as "vo".
        int guard1 = 2 % 2;
        int guard2 = stateSeed + 23;
        stateIndex = guard2 % 128;
        int guard3 = guard2 % 2;
        fallbackMapper = colorMapper;
        Object[] out1 = new Object[1];
        // The saved slow value may be null when the slow series has none; routine 7 then falls
        // back to the current slow value.
        lastValue = (Double) FlowState.dispatch(out1, 466751686, -466751686, System.identityHashCode(out1[0] = slowFilter));
        outputB = outputA;
        int guard4 = stateIndex;
        int guard5 = ((guard4 | 0x79) << 1) - (guard4 ^ 0x79);
        stateSeed = guard5 % 128;
        if (guard5 % 2 != 0) {
            return;
        }
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Loads the parameters from the ExifData, each read through ExifData's dispatch and combined
     * with a default by AppHelper's routine. It also sets hasBounds, hasLimit and useCache from
     * which values were present, and keeps the settings for the snapshot. The curves are not
     * rebuilt; every change reaches the next evaluation through the bindings of routine 18.
     */
    final synchronized void applySettings(ExifData settings) {
        int guard1 = 2 % 2;
        int guard2 = stateIndex;
        int guard3 = guard2 & 0x3d;
        int guard4 = (guard2 | 0x3d) & ~guard3;
        int guard5 = -(-(guard3 << 1));
        int guard6 = (guard4 ^ guard5) + ((guard4 & guard5) << 1);
        stateSeed = guard6 % 128;
        int guard7 = guard6 % 2;
        // errorSum is taken from ExifData's routine together with 0.0.
        Object errorResult = AppHelper.dispatch(new Object[]{(Double) ExifData.dispatch(new Object[]{settings},
                2064348187, -2064348176, System.identityHashCode(settings)), 0.0}, -1447588311, 1447588318,
                (int) System.currentTimeMillis());
        errorSum = ((Double) errorResult).doubleValue();
        // The limit decides hasBounds: a null limit always leaves it false.
        Double limit = (Double) ExifData.dispatch(new Object[]{settings}, 402585101, -402585101,
                System.identityHashCode(settings));
        boolean cached = false;
        boolean bounded;
        if (limit != null) {
            int guard8 = stateSeed;
            int guard9 = (guard8 ^ 0x47) + ((guard8 & 0x47) << 1);
            int guard10 = guard9 % 128;
            stateIndex = guard10;
            bounded = guard9 % 2 == 0;
            int guard11 = guard10 & 0x4b;
            int guard12 = guard10 ^ 0x4b | guard11;
            int guard13 = (guard11 & guard12) + (guard12 | guard11);
            stateSeed = guard13 % 128;
            if (guard13 % 2 != 0) {
                int guard14 = 2 % 2;
            }
        } else {
            int guard8 = stateSeed;
            int guard9 = guard8 & 7;
            int guard10 = ((guard8 ^ 7 | guard9) << 1) - ~-((guard8 | 7) & ~guard9) - 1;
            stateIndex = guard10 % 128;
            if (guard10 % 2 != 0) {
                int guard11 = 5 % 4;
            } else {
                int guard11 = 2 % 2;
            }
            bounded = false;
        }
        hasBounds = bounded;
        // maxLimit combines the limit with 100.0, the field's own initial value.
        Object limitResult = AppHelper.dispatch(new Object[]{limit, 100.0}, -1447588311, 1447588318,
                (int) System.currentTimeMillis());
        maxLimit = ((Double) limitResult).doubleValue();
        // A null ratio always leaves hasLimit false; the ratio is then combined with 1.8, the
        // initial peakRatio.
        Double ratio = (Double) ExifData.dispatch(new Object[]{settings}, 1976962093, -1976962078,
                System.identityHashCode(settings));
        boolean limited;
        if (ratio != null) {
            int guard15 = stateIndex;
            int guard16 = (guard15 ^ 0x73 | guard15 & 0x73) << 1;
            int guard17 = -(~guard15 & 0x73 | guard15 & ~0x73);
            int guard18 = (guard16 & guard17) + (guard17 | guard16);
            int guard19 = guard18 % 128;
            stateSeed = guard19;
            limited = guard18 % 2 != 0;
            int guard20 = guard19 & 0x1b;
            int guard21 = ((guard19 | 0x1b) & ~guard20) - ~-(-(guard20 << 1)) - 1;
            stateIndex = guard21 % 128;
            if (guard21 % 2 == 0) {
                int guard22 = 2 % 2;
            }
        } else {
            int guard15 = stateSeed;
            int guard16 = guard15 ^ 0x7b;
            int guard17 = -(-((guard15 & 0x7b) << 1));
            int guard18 = ((guard16 | guard17) << 1) - (guard17 ^ guard16);
            stateIndex = guard18 % 128;
            if (guard18 % 2 == 0) {
                int guard19 = 2 % 2;
            }
            limited = false;
        }
        hasLimit = limited;
        Object ratioResult = AppHelper.dispatch(new Object[]{ratio, 1.8}, -1447588311, 1447588318,
                (int) System.currentTimeMillis());
        peakRatio = ((Double) ratioResult).doubleValue();
        // prevValue is combined with 0.0, and 0.0 makes refresh fall back to the fast log2.
        Object prevResult = AppHelper.dispatch(new Object[]{(Double) ExifData.dispatch(new Object[]{settings},
                1780916277, -1780916264, System.identityHashCode(settings)), 0.0}, -1447588311, 1447588318,
                (int) System.currentTimeMillis());
        prevValue = ((Double) prevResult).doubleValue();
        // useCache records exactly whether a rate was supplied; the rate is then combined with
        // 0.01, the initial learningRate.
        Double rate = (Double) ExifData.dispatch(new Object[]{settings}, -790331718, 790331724,
                System.identityHashCode(settings));
        if (rate != null) {
            int guard23 = stateSeed;
            int guard24 = guard23 ^ 0x53;
            int guard25 = ((guard23 & 0x53 | guard24) << 1) - guard24;
            stateIndex = guard25 % 128;
            int guard26 = guard25 % 2;
            int guard27 = ((guard23 | 0x29) << 1) - (guard23 ^ 0x29);
            stateIndex = guard27 % 128;
            int guard28 = guard27 % 2;
            int guard29 = 2 % 2;
            cached = true;
        } else {
            int guard23 = stateIndex;
            int guard24 = guard23 & 0x1d;
            int guard25 = guard24 + (guard23 ^ 0x1d | guard24);
            stateSeed = guard25 % 128;
            if (guard25 % 2 != 0) {
                int guard26 = 2 % 2;
            }
        }
        useCache = cached;
        Object rateResult = AppHelper.dispatch(new Object[]{rate, 0.01}, -1447588311, 1447588318,
                (int) System.currentTimeMillis());
        learningRate = ((Double) rateResult).doubleValue();
        // threshold is combined with its own current value, whether that came from setThreshold or
        // an earlier call.
        Object thresholdResult = AppHelper.dispatch(new Object[]{(Double) ExifData.dispatch(new Object[]{settings},
                528450003, -528449987, System.identityHashCode(settings)), threshold}, -1447588311, 1447588318,
                (int) System.currentTimeMillis());
        threshold = ((Double) thresholdResult).doubleValue();
        // The settings are stored last, after every parameter derived from them has been set.
        this.settings = settings;
        int guard30 = stateIndex;
        int guard31 = guard30 & 0x6f;
        int guard32 = guard30 ^ 0x6f | guard31;
        int guard33 = (guard31 ^ guard32) + ((guard32 & guard31) << 1);
        stateSeed = guard33 % 128;
        if (guard33 % 2 != 0) {
            return;
        }
        try {
            ((Object) null).hashCode();
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * A non-null value goes to FlowState's routine together with the value, the same routine
     * refresh uses to feed the fast series. null instead calls a different routine with the series
     * alone. The new slow value affects "s" and the mapped-level gates at the next evaluation.
     */
    final synchronized void updateSlowFilter(Double value) {
        int guard1 = 2 % 2;
        int guard2 = stateSeed;
        int guard3 = (guard2 & 0x37) + (guard2 | 0x37);
        stateIndex = guard3 % 128;
        if (guard3 % 2 == 0) {
            if (value != null) {
                Object[] out1 = new Object[2];
                FlowState slow = (FlowState) (out1[0] = slowFilter);
                out1[1] = value;
                Double updated = (Double) FlowState.dispatch(out1, 712276516, -712276514, System.identityHashCode(slow));
                int guard4 = stateSeed;
                int guard5 = ((guard4 | 0x4b) << 1) - (guard4 ^ 0x4b);
                stateIndex = guard5 % 128;
                int guard6 = guard5 % 2;
                return;
            }
            Object[] out1 = new Object[1];
            FlowState.dispatch(out1, 433294285, -433294284, System.identityHashCode(out1[0] = slowFilter));
            int guard4 = stateSeed;
            int guard5 = guard4 & ~0x15 | ~guard4 & 0x15;
            int guard6 = -(-((guard4 & 0x15) << 1));
            int guard7 = (guard5 ^ guard6) + ((guard6 & guard5) << 1);
            stateIndex = guard7 % 128;
            if (guard7 % 2 != 0) {
                try {
                    int guard8 = 57 / 0;
                    return;
                } catch (Throwable e) {
                    throw e;
                }
            }
            return;
        }
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * null leaves threshold unchanged. Otherwise the float is widened to double, so 0.1f is stored
     * as 0.10000000149011612. The curves are not rebuilt; evaluations pick up the value through
     * their "F" binding.
     */
    final synchronized void setThreshold(Float value) {
        int guard1 = 2 % 2;
        int guard2 = stateSeed;
        int guard3 = guard2 & 0x2f;
        int guard4 = (guard2 ^ 0x2f | guard3) << 1;
        int guard5 = -((guard2 | 0x2f) & ~guard3);
        int guard6 = (guard4 ^ guard5) + ((guard5 & guard4) << 1);
        stateIndex = guard6 % 128;
        missing: {
            if (guard6 % 2 != 0) {
                try {
                    int guard7 = 10 / 0;
                } catch (Throwable e) {
                    throw e;
                }
                if (value == null) {
                    break missing;
                }
            } else if (value == null) {
                break missing;
            }
            threshold = value.floatValue();
            int guard8 = stateIndex;
            int guard9 = (guard8 ^ 1) + ((guard8 & 1) << 1);
            stateSeed = guard9 % 128;
            int guard10 = guard9 % 2;
            int guard11 = 2 % 2;
        }
        int guard12 = stateSeed;
        int guard13 = guard12 ^ 0x35;
        int guard14 = -(-((guard12 & 0x35) << 1));
        int guard15 = (guard13 & guard14) + (guard14 | guard13);
        stateIndex = guard15 % 128;
        if (guard15 % 2 == 0) {
            return;
        }
        try {
            ((Object) null).hashCode();
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Takes effect at the next call to routine 17. null is accepted and makes that routine return
     * -1.0. The replaced mapper moves to fallbackMapper only through storePreviousValues, not
     * here.
     */
    final synchronized void setColorMapper(ColorMapper mapper) {
        int guard1 = 2 % 2;
        int guard2 = stateSeed;
        int guard3 = -2 - ~((guard2 ^ 0x16) + ((guard2 & 0x16) << 1));
        stateIndex = guard3 % 128;
        if (guard3 % 2 == 0) {
            colorMapper = mapper;
            return;
        }
        colorMapper = mapper;
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Routine 13 returns an empty string until refresh has stored a snapshot. Otherwise it joins
     * 22 lines with newlines: eight TextCodec strings, each after a "<- " label, then snapshot
     * values under their binding names, an "ld = " line, and a summary line. Most numbers go
     * through NumberFormatter's routine 1, and the sd value through its routine 0.
     */
    private static Object computeDebugString(Object[] args) {
        AdaptiveFilter filter = (AdaptiveFilter) args[0];
        int guard1 = 2 % 2;
        int guard2 = stateIndex;
        int guard3 = guard2 ^ 0x2f;
        // ldValue stays 1 unless the snapshot's ldEnabled is set, which makes it 2.
        int ldValue = 1;
        int guard4 = -(-((guard2 & 0x2f) << 1));
        int guard5 = (guard3 ^ guard4) + ((guard3 & guard4) << 1);
        stateSeed = guard5 % 128;
        int guard6 = guard5 % 2;
        if (filter.snapshot == null) {
            int guard7 = (guard2 & 0x24) + (guard2 | 0x24) - 1;
            int guard8 = guard7 % 128;
            stateSeed = guard8;
            if (guard7 % 2 == 0) {
                throw null;
            }
            int guard9 = (guard8 ^ 0x77) + ((guard8 & 0x77) << 1);
            stateIndex = guard9 % 128;
            if (guard9 % 2 != 0) {
                throw null;
            }
            return "";
        }
        // The array size must equal the number of lines filled below, indices 0 to 21.
        String[] lines = new String[22];
        StringBuilder builder = new StringBuilder("<- tc: ");
        Object[] out1 = new Object[1];
        lines[0] = builder.append((String) TextCodec.dispatch(out1, -509067072, 509067089,
                System.identityHashCode(out1[0] = filter.textCodec))).toString();
        StringBuilder builder1 = new StringBuilder("<- tf: ");
        Object[] out2 = new Object[1];
        lines[1] = builder1.append((String) TextCodec.dispatch(out2, -616902023, 616902024,
                System.identityHashCode(out2[0] = filter.textCodec))).toString();
        StringBuilder builder2 = new StringBuilder("<- tb: ");
        Object[] out3 = new Object[1];
        lines[2] = builder2.append((String) TextCodec.dispatch(out3, 623486757, -623486747,
                System.identityHashCode(out3[0] = filter.textCodec))).toString();
        StringBuilder builder3 = new StringBuilder("<- sd: ");
        Object[] out4 = new Object[1];
        lines[3] = builder3.append((String) TextCodec.dispatch(out4, 86785960, -86785948,
                System.identityHashCode(out4[0] = filter.textCodec))).toString();
        StringBuilder builder4 = new StringBuilder("<- ev: ");
        Object[] out5 = new Object[1];
        lines[4] = builder4.append((String) TextCodec.dispatch(out5, -1787658912, 1787658928,
                System.identityHashCode(out5[0] = filter.textCodec))).toString();
        StringBuilder builder5 = new StringBuilder("<- su: ");
        Object[] out6 = new Object[1];
        lines[5] = builder5.append((String) TextCodec.dispatch(out6, 1455759348, -1455759346,
                System.identityHashCode(out6[0] = filter.textCodec))).toString();
        StringBuilder builder6 = new StringBuilder("<- sl: ");
        Object[] out7 = new Object[1];
        lines[6] = builder6.append((String) TextCodec.dispatch(out7, 1853188267, -1853188264,
                System.identityHashCode(out7[0] = filter.textCodec))).toString();
        StringBuilder builder7 = new StringBuilder("<- cl: ");
        Object[] out8 = new Object[1];
        lines[7] = builder7.append((String) TextCodec.dispatch(out8, 1300240680, -1300240673,
                System.identityHashCode(out8[0] = filter.textCodec))).toString();
        // The "A" line shows the ParameterSource value read when the snapshot was built, not the
        // one a curve holds.
        lines[8] = new StringBuilder("A = ")
                .append((String) NumberFormatter.dispatch(new Object[]{Double.valueOf(filter.snapshot.sourceValue)},
                1118516583, -1118516582, (int) System.currentTimeMillis())).toString();
        // "F" and "z" share one line, formatted the same way.
        lines[9] = new StringBuilder("F = ")
                .append((String) NumberFormatter.dispatch(new Object[]{Double.valueOf(filter.snapshot.threshold)},
                1118516583, -1118516582, (int) System.currentTimeMillis())).append(" z = ")
                .append((String) NumberFormatter.dispatch(new Object[]{Double.valueOf(filter.snapshot.samplerValue)},
                1118516583, -1118516582, (int) System.currentTimeMillis())).toString();
        lines[10] = new StringBuilder("a = ")
                .append((String) NumberFormatter.dispatch(new Object[]{Double.valueOf(filter.snapshot.errorSum)},
                1118516583, -1118516582, (int) System.currentTimeMillis())).toString();
        lines[11] = new StringBuilder("c = ")
                .append((String) NumberFormatter.dispatch(new Object[]{Double.valueOf(filter.snapshot.fastValue)},
                1118516583, -1118516582, (int) System.currentTimeMillis())).toString();
        lines[12] = new StringBuilder("e = ")
                .append((String) NumberFormatter.dispatch(new Object[]{Double.valueOf(filter.snapshot.initialValue)},
                1118516583, -1118516582, (int) System.currentTimeMillis())).toString();
        // The values in brackets are the previous-cycle counterparts, both sampled at input 0.5 in
        // buildSnapshot.
        lines[13] = new StringBuilder("h[o](0.5) = ")
                .append((String) NumberFormatter.dispatch(new Object[]{Double.valueOf(filter.snapshot.mappedLevel)},
                1118516583, -1118516582, (int) System.currentTimeMillis())).append(" [")
                .append((String) NumberFormatter.dispatch(
                new Object[]{Double.valueOf(filter.snapshot.previousMappedLevel)},
                1118516583, -1118516582, (int) System.currentTimeMillis())).append("]").toString();
        lines[14] = new StringBuilder("i = ")
                .append((String) NumberFormatter.dispatch(new Object[]{Double.valueOf(filter.snapshot.maxLimit)},
                1118516583, -1118516582, (int) System.currentTimeMillis())).toString();
        lines[15] = new StringBuilder("n = ")
                .append((String) NumberFormatter.dispatch(new Object[]{Double.valueOf(filter.snapshot.peakRatio)},
                1118516583, -1118516582, (int) System.currentTimeMillis())).toString();
        lines[16] = new StringBuilder("s[o] = ")
                .append((String) NumberFormatter.dispatch(new Object[]{Double.valueOf(filter.snapshot.slowValue)},
                1118516583, -1118516582, (int) System.currentTimeMillis())).append(" [")
                .append((String) NumberFormatter.dispatch(
                new Object[]{Double.valueOf(filter.snapshot.previousSlowValue)},
                1118516583, -1118516582, (int) System.currentTimeMillis())).append("]").toString();
        lines[17] = new StringBuilder("t = ")
                .append((String) NumberFormatter.dispatch(new Object[]{Double.valueOf(filter.snapshot.learningRate)},
                1118516583, -1118516582, (int) System.currentTimeMillis())).toString();
        lines[18] = new StringBuilder("v[o] = ")
                .append((String) NumberFormatter.dispatch(new Object[]{Double.valueOf(filter.snapshot.outputA)},
                1118516583, -1118516582, (int) System.currentTimeMillis())).append(" [")
                .append((String) NumberFormatter.dispatch(new Object[]{Double.valueOf(filter.snapshot.outputB)},
                1118516583, -1118516582, (int) System.currentTimeMillis())).append("]").toString();
        lines[19] = new StringBuilder("p = ")
                .append((String) NumberFormatter.dispatch(new Object[]{Double.valueOf(filter.snapshot.lastInput)},
                1118516583, -1118516582, (int) System.currentTimeMillis())).toString();
        // This line shows the number 1 or 2, not a formatted snapshot value.
        StringBuilder builder8 = new StringBuilder("ld = ");
        if (filter.snapshot.ldEnabled) {
            int guard10 = stateIndex;
            int guard11 = (guard10 & 0x35) - ~-(-(guard10 | 0x35)) - 1;
            stateSeed = guard11 % 128;
            int guard12 = guard11 % 2;
            int guard13 = (guard10 & ~0x4f | ~guard10 & 0x4f) + ((guard10 & 0x4f) << 1);
            stateSeed = guard13 % 128;
            int guard14 = guard13 % 2;
            ldValue = 2;
        } else {
            int guard10 = stateIndex;
            int guard11 = (guard10 | 0x5d) << 1;
            int guard12 = -(~guard10 & 0x5d | guard10 & ~0x5d);
            int guard13 = (guard11 ^ guard12) + ((guard12 & guard11) << 1);
            stateSeed = guard13 % 128;
            int guard14 = guard13 % 2;
        }
        lines[20] = builder8.append(ldValue).toString();
        // The summary appends six snapshot fields as they are, except sd, which goes through
        // NumberFormatter's other routine.
        lines[21] = new StringBuilder("-> tc = ").append(filter.snapshot.tc).append(" tf = ").append(filter.snapshot.tf)
                .append(" tb = ").append(filter.snapshot.tb).append(" sd = ")
                .append((String) NumberFormatter.dispatch(new Object[]{Double.valueOf(filter.snapshot.sd)},
                -1185694598, 1185694598, (int) System.currentTimeMillis())).append(" su = ").append(filter.snapshot.su)
                .append(" sl = ").append(filter.snapshot.sl).toString();
        // TextUtils.join puts a newline between lines only, so the text has no trailing newline.
        String text = TextUtils.join("\n", lines);
        int guard15 = stateIndex + 19;
        stateSeed = guard15 % 128;
        if (guard15 % 2 == 0) {
            int guard16 = 81 / 0;
        }
        return text;
    }

    /**
     * Adapter used as the "h" Curve.Function; it routes to routine 9 with this filter, the name
     * and the failure.
     */
    private double mappedLevelFunction(String name, Curve.Failure failure) throws EvaluationException {
        return ((Double) dispatch(new Object[]{this, name, failure}, 598563016, -598563007, System.identityHashCode(this)))
                .doubleValue();
    }

    /**
     * Adapter used as the "ho" Curve.Function; it routes to routine 15, the previous-cycle
     * variant.
     */
    private double previousMappedLevelFunction(String name, Curve.Failure failure) throws EvaluationException {
        return ((Double) dispatch(new Object[]{this, name, failure}, -1052006231, 1052006246,
                System.identityHashCode(this))).doubleValue();
    }

    /**
     * Returns routine 13's text, which is empty until refresh has run at least once.
     */
    final String getDebugString() {
        return (String) dispatch(new Object[]{this}, -1756137840, 1756137853, System.identityHashCode(this));
    }

    /**
     * Routes to routine 8; refresh calls the same routine directly through dispatch.
     */
    private void updateFastFilter() throws AnalysisException {
        dispatch(new Object[]{this}, 863282764, -863282756, System.identityHashCode(this));
    }

    /**
     * Routine 14: the saved slow value combined with the current one, as bound to "so".
     */
    private double getPreviousSlowValue() {
        return ((Double) dispatch(new Object[]{this}, 1216512964, -1216512950, System.identityHashCode(this)))
                .doubleValue();
    }

    /**
     * Routine 3: the slow series value combined with -1.0, as bound to "s".
     */
    private double getSlowValue() {
        return ((Double) dispatch(new Object[]{this}, 612534240, -612534237, System.identityHashCode(this))).doubleValue();
    }

    /**
     * Routine 20: the fast series value combined with -1.0, as bound to "c".
     */
    private double getFastValue() {
        return ((Double) dispatch(new Object[]{this}, -885165532, 885165552, System.identityHashCode(this))).doubleValue();
    }

    /**
     * Routine 7 for the given input, or -1.0 when the gate value or mapper is missing.
     */
    private double getPreviousMappedLevel(double input) {
        return ((Double) dispatch(new Object[]{this, input}, 1970043997, -1970043990, System.identityHashCode(this)))
                .doubleValue();
    }

    /**
     * Routine 17 for the given input, or -1.0 when the slow value or mapper is missing.
     */
    private double getMappedLevel(double input) {
        return ((Double) dispatch(new Object[]{this, input}, 1078313788, -1078313771, System.identityHashCode(this)))
                .doubleValue();
    }

    /**
     * Routine 10: log2 of the fast value, or -1.0 when there is none.
     */
    private double getFastLog2() {
        return ((Double) dispatch(new Object[]{this}, 304806258, -304806248, System.identityHashCode(this))).doubleValue();
    }

    /**
     * Routine 12: log2(peakRatio² / learningRate), or 0.0 when a parameter fails its positivity
     * test.
     */
    private double getLogRatio() {
        return ((Double) dispatch(new Object[]{this}, 1569984723, -1569984711, System.identityHashCode(this)))
                .doubleValue();
    }

    /**
     * Routine 4 fills all eight curve fields; the constructor calls this once, after the
     * collaborators are stored.
     */
    private void initCurves() {
        dispatch(new Object[]{this}, -48715799, 48715803, System.identityHashCode(this));
    }

    /**
     * Routine 21 builds a fresh curve with the current threshold as "F".
     */
    private Curve createCurve() {
        return (Curve) dispatch(new Object[]{this}, 1396863186, -1396863165, System.identityHashCode(this));
    }

    /**
     * Routine 18: binds the filter's twelve current values onto the curve and evaluates the
     * expression.
     */
    private double evaluate(Curve curve, String expression) throws AnalysisException {
        return ((Double) dispatch(new Object[]{this, curve, expression}, -1450713927, 1450713945,
                System.identityHashCode(this))).doubleValue();
    }

    /**
     * Routine 11: the sampler's current number as a double.
     */
    private double getSamplerValue() {
        return ((Double) dispatch(new Object[]{this}, -930205327, 930205338, System.identityHashCode(this))).doubleValue();
    }

    /**
     * Throws the given Throwable unchanged while the compiler treats it as the inferred unchecked
     * type T, so checked exceptions pass through methods that do not declare them. The
     * RuntimeException return type only lets callers write throw rethrow(e); the method never
     * returns normally.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable value) throws T {
        throw (T) value;
    }
}
