/*
 * Caches a score for a camera resolver, fetched through a ScoreSource, and checks it against a
 * list of percentage thresholds. computeScore loads the score once and keeps it in the score
 * field, which getScore returns. findThresholdIndex loads a fresh score on every call. Loading
 * runs through loadScore, dispatch and resolveScore into ScoreSource.invoke, and evaluate hands
 * values back through dispatch, which can write the score field. Two static counters, shared by
 * every instance, are stepped modulo 128, and the parity of the mixed values chooses between
 * branches.
 */
package com.jallelor.sdk.core.capture;

import com.jallelor.sdk.core.camera.CameraResolver;
import com.jallelor.sdk.core.camera.CameraApi;
import com.jallelor.sdk.core.score.ScoreSource;

import java.util.List;
import java.util.Locale;

public class ScoreHolder implements CameraResolver {
	/**
	 * Static, so it is shared by all holders; methods rewrite it or secondaryState modulo 128, and
	 * the parity of the mixed value picks a branch.
	 */
	private static int primaryState = 1;
	private static int secondaryState = 0;
	private final ScoreSource source;

	/**
	 * Null until computeScore or a storing dispatch sets it.
	 */
	private Double score;

	public ScoreHolder(ScoreSource source) {
		this.source = source;
	}

	@Override
	public final synchronized Double getScore() {
		int zero = 2 % 2;
		int state = secondaryState;
		int next = state + 25;
		primaryState = next % 128;
		int parity = next % 2;
		// Returns the cached value without loading, so it is null before the first computeScore.
		Double score = this.score;
		int after = state + 19;
		primaryState = after % 128;
		int afterParity = after % 2;
		return score;
	}

	@Override
	public final synchronized double computeScore(CameraApi cameraApi, Float threshold) {
		int zero = 2 % 2;
		int state = primaryState;
		int overlap = state & 0x6d;
		int mixed = (~overlap & (state | 0x6d)) + (overlap << 1);
		secondaryState = mixed % 128;
		if (mixed % 2 == 0) {
			// The score is loaded only once, and later calls reuse the cached value even if the
			// source would now give another.
			if (score == null) {
				int guard = ((state | 0x62) << 1) - (state ^ 0x62) - 1;
				secondaryState = guard % 128;
				if (guard % 2 != 0) {
					score = loadScore();
					evaluate(cameraApi, threshold, score);
					try {
						((Object) null).hashCode();
						throw null;
					} catch (Throwable th) {
						throw th;
					}
				}
				// The loaded score is stored first and then passed to evaluate with the camera and
				// threshold.
				score = loadScore();
				evaluate(cameraApi, threshold, score);
				int zeroAgain = 2 % 2;
			}
			double doubleValue = score.doubleValue();
			int current = primaryState;
			int check = (current & 0x6a) + (current | 0x6a) - 1;
			secondaryState = check % 128;
			if (check % 2 != 0) {
				try {
					int divided = 99 / 0;
					return doubleValue;
				} catch (Throwable th) {
					throw th;
				}
			}
			return doubleValue;
		}
		try {
			throw null;
		} catch (Throwable th2) {
			throw th2;
		}
	}

	@Override
	public final synchronized int findThresholdIndex(CameraApi cameraApi, Float threshold, List<Integer> thresholdPercentages) {
		int zero = 2 % 2;
		int state = secondaryState;
		int overlap = state & 0x6b;
		int exclusive = (state | 0x6b) & ~overlap;
		int carry = overlap << 1;
		int sum = ((exclusive | carry) << 1) - (exclusive ^ carry);
		primaryState = sum % 128;
		int parity = sum % 2;
		// Loads fresh on every call, ignoring the cache, and truncates to a whole percent, so
		// 0.756 becomes 75.
		int scorePercent = (int) (loadScore().doubleValue() * 100.0d);
		int afterLoad = secondaryState;
		int loadMix = (afterLoad & ~0x57 | ~afterLoad & 0x57) + ((afterLoad & 0x57) << 1);
		primaryState = loadMix % 128;
		if (loadMix % 2 != 0) {
			int ignored = 2 % 2;
		}
		// Returns the index of the first percentage at or above the current score
		int index = 0;
		while (index < thresholdPercentages.size()) {
			int loopState = primaryState + 53;
			secondaryState = loopState % 128;
			int loopParity = loopState % 2;
			Integer num = thresholdPercentages.get(index);
			// Null entries are skipped but still advance the index.
			if (num != null) {
				int checkState = primaryState;
				int checkOverlap = checkState & 0x27;
				int checkSum = checkOverlap + (checkState ^ 0x27 | checkOverlap);
				secondaryState = checkSum % 128;
				int checkParity = checkSum % 2;
				if (num.intValue() >= scorePercent) {
					int matchState = secondaryState;
					int matchSum = (matchState & 0xd) - ~-(-(matchState | 0xd)) - 1;
					primaryState = matchSum % 128;
					int matchParity = matchSum % 2;
					// Passes the matched percentage as a fraction, so 80 becomes 0.8, rather than
					// the loaded score.
					evaluate(cameraApi, threshold, num.intValue() / 100.0d);
					int returnState = secondaryState;
					int returnOverlap = returnState & 0x39;
					int returnSum = ((returnState | 0x39) & ~returnOverlap) - ~(returnOverlap << 1) - 1;
					primaryState = returnSum % 128;
					if (returnSum % 2 != 0) {
						return index;
					}
					try {
						((Object) null).hashCode();
						throw null;
					} catch (Throwable th) {
						throw th;
					}
				}
			}
			// Since a+b equals 2(a|b) minus (a^b), these two lines add 99 and then add 0xffffff9e,
			// which is -98, for a net step of one.
			int stepped = ((index | 0x63) << 1) - (index ^ 0x63);
			index = ((stepped | 0xffffff9e) << 1) - (stepped ^ 0xffffff9e);
			int stepState = secondaryState;
			int stepOverlap = stepState & 0x1b;
			int stepShifted = (stepState ^ 0x1b | stepOverlap) << 1;
			int stepNegated = -((stepState | 0x1b) & ~stepOverlap);
			int stepSum = (stepShifted & stepNegated) + (stepNegated | stepShifted);
			primaryState = stepSum % 128;
			int stepParity = stepSum % 2;
			int stepZero = 2 % 2;
		}
		// Reached when no entry is at or above the score, or when the list is empty. Evaluate then
		// gets a null score and -1 is returned.
		evaluate(cameraApi, threshold, null);
		int endState = secondaryState;
		int endSum = (endState & 0x77) + (endState | 0x77);
		primaryState = endSum % 128;
		int endParity = endSum % 2;
		return -1;
	}

	private double evaluate(CameraApi cameraApi, Float threshold, Double score) {
		// A null result from dispatch is reported as NaN; otherwise the returned Double is
		// unboxed.
		Object stored = dispatch(new Object[]{this, cameraApi, threshold, score}, 452531836, -452531835, System.identityHashCode(this));
		return stored == null ? Double.NaN : ((Double) stored).doubleValue();
	}

	private Double loadScore() {
		// Only the holder itself is passed. The key pair and identity hash decide in dispatch
		// whether the call goes on to resolveScore.
		return (Double) dispatch(new Object[]{this}, -123470440, 123470440, System.identityHashCode(this));
	}

	// Stores the given score when the key pair selects it, otherwise resolves the score from the source
	public static Object dispatch(Object[] args, int key, int check, int hash) {
		int keyMask = ~hash | key;
		// Any value of this expression over key, check and the hash-based mask other than 1 sends
		// args to resolveScore, which reads only args[0].
		if (key * -494 + check * -494 + ~(key | check) * -495 + keyMask * 495 + (~(~key | ~check) | ~keyMask) * 495 != 1) {
			return resolveScore(args);
		}
		// This path expects four arguments in the order evaluate builds them.
		ScoreHolder scoreHolder = (ScoreHolder) args[0];
		CameraApi cameraApi = (CameraApi) args[1];
		Float f = (Float) args[2];
		Double d = (Double) args[3];
		int zero = 2 % 2;
		int state = secondaryState;
		int next = (state ^ 0x3a) + ((state & 0x3a) << 1) - 1;
		primaryState = next % 128;
		if (next % 2 == 0) {
			scoreHolder.score = d;
			Locale.getDefault();
			Object[] packed = new Object[2];
			packed[1] = cameraApi;
			packed[1] = d;
			packed[3] = f;
		} else {
			scoreHolder.score = d;
			Locale.getDefault();
			Object[] packed = {cameraApi, d, f};
		}
		// The given score is returned whichever parity branch ran, so a null score comes back as
		// null.
		return d;
	}

	private static Object resolveScore(Object[] args) {
		// A fresh one-element array carries the holder's source into each ScoreSource.invoke call.
		Object[] sourceArgs = new Object[1];
		ScoreHolder scoreHolder = (ScoreHolder) args[0];
		int zero = 2 % 2;
		int state = primaryState;
		int overlap = state & 0x1b;
		int mixed = overlap - ~-(-(state ^ 0x1b | overlap)) - 1;
		secondaryState = mixed % 128;
		int parity = mixed % 2;
		// This call only tests for a non-null value, and its result is not kept.
		if ((Double) ScoreSource.invoke(sourceArgs, -1765668467, 1765668467,
				System.identityHashCode(sourceArgs[0] = scoreHolder.source)) != null) {
			int foundState = secondaryState;
			int foundOverlap = foundState & 0x1d;
			int foundShifted = (foundState ^ 0x1d | foundOverlap) << 1;
			int foundNegated = -((foundState | 0x1d) & ~foundOverlap);
			int foundSum = (foundShifted ^ foundNegated) + ((foundNegated & foundShifted) << 1);
			primaryState = foundSum % 128;
			Object result;
			// Both parity branches make one more call whose result is dropped, then a third call
			// whose result is returned.
			if (foundSum % 2 == 0) {
				Locale.getDefault();
				Object[] discarded = new Object[1];
				Object[] firstArgs = new Object[1];
				discarded[0] = (Double) ScoreSource.invoke(firstArgs, -1765668467, 1765668467,
						System.identityHashCode(firstArgs[0] = scoreHolder.source));
				Object[] secondArgs = new Object[1];
				result = ScoreSource.invoke(secondArgs, -1765668467, 1765668467,
						System.identityHashCode(secondArgs[0] = scoreHolder.source));
			} else {
				Locale.getDefault();
				Object[] discarded = new Object[1];
				Object[] firstArgs = new Object[1];
				discarded[0] = (Double) ScoreSource.invoke(firstArgs, -1765668467, 1765668467,
						System.identityHashCode(firstArgs[0] = scoreHolder.source));
				Object[] secondArgs = new Object[1];
				result = ScoreSource.invoke(secondArgs, -1765668467, 1765668467,
						System.identityHashCode(secondArgs[0] = scoreHolder.source));
			}
			Double resolved = (Double) result;
			int doneState = primaryState;
			int doneOverlap = doneState & 0x25;
			int doneMerged = -(-(doneState ^ 0x25 | doneOverlap));
			int doneSum = ((doneOverlap | doneMerged) << 1) - (doneMerged ^ doneOverlap);
			secondaryState = doneSum % 128;
			if (doneSum % 2 != 0) {
				((Object) null).hashCode();
				throw null;
			}
			return resolved;
		}
		// When the source gives null, 1.0 is returned instead.
		Double fallback = 1.0;
		int fallbackState = primaryState + 89;
		secondaryState = fallbackState % 128;
		int fallbackParity = fallbackState % 2;
		return fallback;
	}
}
