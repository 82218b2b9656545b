/*
 * Builds ValueAnimator instances for int, color, float and arc-point values, routing every
 * construction and every frame update through the single dispatch method. Each factory packs its
 * arguments into an array and passes two constants whose sum selects a branch. Some branches call
 * back into dispatch or into another factory, so a point animator runs through branch 6, then
 * branch 5, and its frames are handled by branch 8. Update listeners also re-enter dispatch, which
 * reads the animator's current value and hands it to the caller's callback.
 */
package com.jallelor.sdk.core.util

import android.animation.ValueAnimator
import android.graphics.PointF
import android.view.animation.AccelerateDecelerateInterpolator
import kotlin.jvm.internal.Ref

object AnimatorFactory {

    /**
     * The two constants sum to 6, the arc-point branch.
     */
    @JvmStatic
    fun createPointAnimator(callback: (PointF) -> Unit): ValueAnimator =
        dispatch(arrayOf(callback), 1210006528, -1210006522, System.currentTimeMillis().toInt()) as ValueAnimator

    /**
     * The constants sum to 4, which builds an ARGB color interpolation between from and to over
     * 200 ms, not a plain integer range.
     */
    @JvmStatic
    fun createIntAnimator(from: Int, to: Int, callback: (Int) -> Unit): ValueAnimator =
        dispatch(arrayOf(from, to, callback), 1871470970, -1871470966, from) as ValueAnimator

    /**
     * The constants sum to 3, which calls createIntRangeAnimator with fixed values.
     */
    @JvmStatic
    fun createTimedAnimator(callback: (Int) -> Unit): ValueAnimator =
        dispatch(arrayOf(callback), 2110986058, -2110986055, System.currentTimeMillis().toInt()) as ValueAnimator

    /**
     * The constants sum to 2; that branch uses only the callback.
     */
    @JvmStatic
    private fun createIntRangeAnimator(
        from: Int,
        to: Int,
        duration: Long,
        repeatCount: Int,
        repeatMode: Int,
        callback: (Int) -> Unit,
    ): ValueAnimator = dispatch(
        arrayOf(from, to, duration, repeatCount, repeatMode, callback),
        -1887171281,
        1887171283,
        from,
    ) as ValueAnimator

    /**
     * The constants sum to 1, which forwards to branch 5 with a repeat count of 0, so no repeat
     * settings are applied.
     */
    @JvmStatic
    fun createFloatAnimator(from: Float, to: Float, duration: Long, callback: (Float) -> Unit): ValueAnimator =
        dispatch(arrayOf(from, to, duration, callback), 909613795, -909613794, System.currentTimeMillis().toInt()) as ValueAnimator

    /**
     * The constants sum to 5, the general float branch.
     */
    @JvmStatic
    fun createRepeatingFloatAnimator(
        from: Float,
        to: Float,
        duration: Long,
        repeatCount: Int,
        repeatMode: Int,
        callback: (Float) -> Unit,
    ): ValueAnimator = dispatch(
        arrayOf(from, to, duration, repeatCount, repeatMode, callback),
        -619727435,
        619727440,
        repeatCount,
    ) as ValueAnimator

    /**
     * Runs the operation selected by the sum of [type] and [base]; [caller] does not affect the choice.
     */
    @JvmStatic
    fun dispatch(params: Array<Any?>, type: Int, base: Int, caller: Int): Any? {
        // Each branch reads params by position and casts them, so an array of the wrong length or
        // element types throws instead of returning.
        val branch = type + base
        when (branch) {
            1 -> {
                val from = (params[0] as Number).toFloat()
                val to = (params[1] as Number).toFloat()
                val duration = (params[2] as Number).toLong()
                val callback = params[3] as (Float) -> Unit
                return dispatch(
                    arrayOf(from, to, duration, 0, 1, callback),
                    -619727435,
                    619727440,
                    0,
                ) as ValueAnimator
            }
            2 -> {
                // The arguments are read, but the range and duration are fixed.
                (params[0] as Number).toInt()
                (params[1] as Number).toInt()
                (params[2] as Number).toLong()
                (params[3] as Number).toInt()
                (params[4] as Number).toInt()
                val callback = params[5] as (Int) -> Unit
                val anim = ValueAnimator.ofInt(180, 0).apply {
                    duration = 200L
                    // The listener constants sum to 7, which passes the frame's Int value to
                    // callback.
                    addUpdateListener { dispatch(arrayOf(callback, it), 663442288, -663442281, System.currentTimeMillis().toInt()) }
                }
                return anim
            }
            3 -> {
                val callback = params[0] as (Int) -> Unit
                val anim = createIntRangeAnimator(180, 0, 200L, 0, 1, callback)
                return anim
            }
            4 -> {
                val from = (params[0] as Number).toInt()
                val to = (params[1] as Number).toInt()
                val callback = params[2] as (Int) -> Unit
                return ValueAnimator.ofArgb(from, to)
                    .setDuration(200L)
                    .apply {
                        interpolator = AccelerateDecelerateInterpolator()
                        // These constants sum to 0, which matches no numbered branch and falls to
                        // else.
                        addUpdateListener { dispatch(arrayOf(callback, it), -1838202330, 1838202330, System.currentTimeMillis().toInt()) }
                    }
            }
            5 -> {
                val from = (params[0] as Number).toFloat()
                val to = (params[1] as Number).toFloat()
                val duration = (params[2] as Number).toLong()
                val repeatCount = (params[3] as Number).toInt()
                val repeatMode = (params[4] as Number).toInt()
                val callback = params[5] as (Float) -> Unit
                val anim = ValueAnimator.ofFloat(from, to).apply {
                    this.duration = duration
                    // Repeat settings are applied only for a positive count or -1
                    // (ValueAnimator.INFINITE); 0 and other negatives keep the animator defaults.
                    if (repeatCount > 0 || repeatCount == -1) {
                        this.repeatCount = repeatCount
                        this.repeatMode = repeatMode
                    }
                }
                // These constants sum to 8, which delivers the frame's Float value.
                anim.addUpdateListener { dispatch(arrayOf(callback, it), 1236484238, -1236484230, System.currentTimeMillis().toInt()) }
                return anim
            }
            6 -> {
                val callback = params[0] as (PointF) -> Unit
                // The same object is shared by ArcPointLambda and RepeatReverseListener; each
                // repeat negates it, which mirrors the point to the other side of the arc.
                val scale = Ref.FloatRef().apply { element = 1f }
                // Progress runs from 6 to -6 over 2000 ms, then plays twice more in reverse,
                // giving three passes in all.
                return createRepeatingFloatAnimator(
                    6.0f,
                    -6.0f,
                    2000L,
                    2,
                    ValueAnimator.REVERSE,
                    ArcPointLambda(6.0f, callback, scale),
                ).apply {
                    interpolator = AccelerateDecelerateInterpolator()
                    addListener(RepeatReverseListener(scale))
                }
            }
            7 -> {
                val callback = params[0] as (Int) -> Unit
                val anim = params[1] as ValueAnimator
                // This branch runs once per frame from branch 2's listener, so the animated value
                // must be an Int.
                callback(anim.animatedValue as Int)
                return null
            }
            8 -> {
                val callback = params[0] as (Float) -> Unit
                val anim = params[1] as ValueAnimator
                callback(anim.animatedValue as Float)
                return null
            }
            else -> {
                // Any sum not listed above lands here, including 0 from the color animator's
                // listener.
                val callback = params[0] as (Int) -> Unit
                val anim = params[1] as ValueAnimator
                callback(anim.animatedValue as Int)
                return null
            }
        }
    }
}
