/*
 * Collects preview sizes from a flow and passes each one to the display's updatePreviewSize
 * through PreviewSizeCoroutine, which runs on the main dispatcher.
 */
package com.jallelor.sdk.core.defaults

import android.util.Size
import com.jallelor.sdk.core.util.Clock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

class PreviewSizeCollector(
    private val scope: CoroutineScope,
    private val owner: CaptureActivity
): FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        // A non-null value that is not a Size makes this cast throw ClassCastException, while null
        // passes through as a null size.
        val size = value as Size?

        collect(size)
    }

    private suspend fun collect(size: Size?) {
        Clock.dispatch(arrayOf<Any?>(scope),
            -1006409602,
            1006409602,
            System.currentTimeMillis().toInt()
        ) as String
        "Camera previewSize received $size"

        Clock.dispatch(arrayOf<Any?>(scope),
            -1006409602,
            1006409602,
            System.currentTimeMillis().toInt()
        ) as String
        // The collector suspends until the display update on the main dispatcher finishes.
        withContext(Dispatchers.Main) {
            PreviewSizeCoroutine(owner, size).suspendAwait()
        }
    }
}
