/*
 * Applies each collected codec-and-size pair to the owning controller's preview, waits for a
 * frame, then emits PendingResult to its events.
 */
package com.jallelor.sdk.core.flow3

import android.util.Size
import com.jallelor.sdk.core.codec3.CodecSelector
import com.jallelor.sdk.core.events.result.PendingResult
import kotlinx.coroutines.flow.FlowCollector
import kotlin.Pair

internal class PreviewSizeCollector(
    private val owner: CoroutineController) : FlowCollector<Pair<CodecSelector, Size>> {

    override suspend fun emit(value: Pair<CodecSelector, Size>) {
        val (codec, size) = value
        owner.applyPreviewSize(size, codec)
        owner.waitForFrame()
        // Emitted only after waitForFrame returns, so the result follows the size change.
        owner.events.emit(PendingResult)
    }
}
