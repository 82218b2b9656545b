/*
 * Implements CameraController.EventListener by moving most camera callbacks onto the CameraSession
 * it was built with. Capture, sensor-type and flag callbacks launch a coroutine there and invoke a
 * newly built object with that coroutine's scope. Sample errors are handled on the calling thread
 * instead.
 */
package com.jallelor.sdk.core.flow3

import android.util.Size
import com.jallelor.sdk.core.camera.CameraController
import com.jallelor.sdk.core.camera.CaptureRequest2
import com.jallelor.sdk.core.camera.Context2
import com.jallelor.sdk.core.camera.ExifData
import com.jallelor.sdk.core.logging.Logger
import com.jallelor.sdk.core.util.tag
import kotlinx.coroutines.launch

// Forwards camera events into the session's coroutine scope
internal class EventRelay(private val cameraController: CameraSession) : CameraController.EventListener {

    override fun onPause() {
        // Pausing launches nothing and instead cancels what CameraSession.holderOf returns for
        // this session.
        CameraSession.holderOf(cameraController).cancel(); }

    override fun onCaptureRequest(captureRequest: CaptureRequest2) {
        cameraController.launch { FrameErrorEmitter(captureRequest,cameraController)(this) }
    }

    override fun onSensorTypesChanged(exifData: ExifData) {
        cameraController.launch { ShortEmitLambda(cameraController,exifData)(this) }
    }

    override fun onFlagChanged(flag: Boolean) {
        cameraController.launch { FlagEmitLambda(cameraController,flag)(this) }
    }

    override fun onErrorWithSample(sample: CameraController.Sample,e: Exception) {
        // Runs synchronously and does not go through the session's scope.
        Logger.log(tag(this),"$sample")
        e.printStackTrace()
    }

    override fun onError(e: Exception) {
        cameraController.launch { ErrorReportJob(e,cameraController) }
    }

    override fun onSizeChanged(context2: Context2,size: Size) {
        cameraController.launch { SizeChangeJob(cameraController,size,context2) }
    }

}
