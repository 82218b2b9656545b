/*
 * Gives Animator.AnimatorListener default callbacks that ignore their Animator argument. Each
 * callback only rewrites the static stateNext from stateCurrent plus a fixed constant, reduced by
 * a remainder of 128, so subclasses override just the callbacks they need.
 */
package com.jallelor.sdk.core.animation;

import android.animation.Animator;

/**
 * Base listener whose callbacks only update an internal counter; subclasses override the ones they need.
 */
public abstract class AnimationCallbacks implements Animator.AnimatorListener {
    /**
     * Static, so one value is shared by every instance and subclass; it starts at 1 and each
     * callback overwrites it.
     */
    private static int stateNext = 1;
    private static int stateCurrent;

    @Override
    public void onAnimationStart(Animator animation, boolean isReverse) {
        int i = 2 % 2;
        int i2 = stateCurrent;
        int i3 = i2 & 103;
        // Bitwise form of stateCurrent + 103, since (a & b) + (a | b) equals a + b; with
        // stateCurrent at 0 this stores 103.
        int i4 = i3 + ((i2 ^ 103) | i3);
        stateNext = i4 % 128;
        if (i4 % 2 == 0) {
            int i5 = 46 / 0;
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        int i = 2 % 2;
        int i2 = stateCurrent;
        int i3 = (i2 ^ 117) + ((i2 & 117) << 1);
        stateNext = i3 % 128;
        int i4 = i3 % 2;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        int i = 2 % 2;
        int i2 = stateCurrent;
        int i3 = ((i2 & ~43) | (~i2 & 43)) + ((i2 & 43) << 1);
        stateNext = i3 % 128;
        int i4 = i3 % 2;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        int i = 2 % 2;
        int i2 = stateCurrent;
        // Equals stateCurrent + 9: the doubled AND plus the XOR is the sum with 10, then one is
        // taken off, so 0 gives 9.
        int i3 = (((i2 & 10) << 1) + (i2 ^ 10)) - 1;
        stateNext = i3 % 128;
        if (i3 % 2 == 0) {
            Object obj = null;
            obj.hashCode();
            throw null;
        }
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        int i = 2 % 2;
        int i2 = stateCurrent;
        int i3 = i2 & 89;
        int i4 = ((i2 | 89) & (~i3)) + (i3 << 1);
        stateNext = i4 % 128;
        if (i4 % 2 == 0) {
            Object obj = null;
            obj.hashCode();
            throw null;
        }
    }
}
