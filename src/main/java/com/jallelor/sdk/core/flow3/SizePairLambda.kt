/*
 * Captures a size and a screen orientation at construction and returns them together as a Pair
 * from a suspending call.
 */
package com.jallelor.sdk.core.flow3

import android.util.Size
import com.jallelor.sdk.core.camera.ScreenOrientation

internal class SizePairLambda(
    private val size: Size,
    private val nativeValue: ScreenOrientation,
) {

    /**
     * Pairs the captured [size] with the captured [nativeValue].
     */
    suspend fun buildPair(): Pair<Size, ScreenOrientation> = Pair(size, nativeValue)

    companion object {
        private suspend fun runPair(size: Size, nativeValue: ScreenOrientation): Pair<Size, ScreenOrientation> {
            // Each call builds a new instance, so no captured values are shared between calls.
            return SizePairLambda(size, nativeValue).buildPair()
        }
    }
}
