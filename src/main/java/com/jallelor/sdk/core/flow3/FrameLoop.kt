package com.jallelor.sdk.core.flow3

import android.graphics.Bitmap
import com.jallelor.sdk.core.camera.CaptureRequest2
import com.jallelor.sdk.core.util.BitmapOps

// Converts the bound native frame to a bitmap and publishes it; does nothing while no handle is bound.
internal suspend fun frameLoop(receiver: FrameProcessor, request: CaptureRequest2) {
    // Returns before touching the bitmap state, so nothing is emitted until FrameCollector binds a
    // handle.
    val nativeHandle = receiver.screenOrientation ?: return
    val currentBitmap = receiver.currentBitmap
    val bitmap = BitmapOps.dispatch(arrayOf(request.cameraId(), nativeHandle),
        -1284963650, 1284963650, System.currentTimeMillis().toInt()) as Bitmap
    currentBitmap.emit(bitmap)
}
