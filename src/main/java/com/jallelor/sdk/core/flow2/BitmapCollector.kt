/*
 * Acts as a flow collector for bitmaps: each emitted bitmap is wrapped as a HistogramBitmap effect
 * and passed to the CountdownController through submitBitmap, after a Clock.timestamp call.
 */
package com.jallelor.sdk.core.flow2

import android.graphics.Bitmap
import com.jallelor.sdk.core.events.AnimationSpecs
import com.jallelor.sdk.core.util.Clock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

class BitmapCollector(
    private val scope: CoroutineScope,
    private val source: CountdownController
) : FlowCollector<Bitmap> {
    override suspend fun emit(value: Bitmap) {
        saveBitmap(value)
    }

    private fun saveBitmap(bitmap: Bitmap) {
        // The returned string is not used.
        val someBsString = Clock.timestamp(scope, System.currentTimeMillis().toInt())
        source.submitBitmap(AnimationSpecs.Effect.HistogramBitmap(bitmap))
    }
}
