/*
 * Applies each collected Size to the owner first, then, when faceGuide is non-null, rebuilds its
 * result from a buildInput() called after that update.
 */
package com.jallelor.sdk.core.flow3

import android.util.Size
import kotlinx.coroutines.flow.FlowCollector

class SizeCollector(private val owner: CaptureSession) : FlowCollector<Size> {
    override suspend fun emit(value: Size) {
        owner.applyPreviewSize(value)
        owner.faceGuide?.buildResult(owner.buildInput())
    }
}
