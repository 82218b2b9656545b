/*
 * Collects pairs of a size and a screen orientation. For each pair it builds a FaceGuide for the
 * capture session, stores that guide on the session, and then emits to the session's output
 * collector the Int that FaceGuide.dispatch returns for the guide. Every emitted pair produces a
 * new guide object, and the config is read again on each emit.
 */
package com.jallelor.sdk.core.flow3

import android.util.Size
import com.jallelor.sdk.core.camera.Context2
import com.jallelor.sdk.core.camera.ScreenOrientation
import com.jallelor.sdk.core.capture.FaceGuide
import com.jallelor.sdk.core.config.ConfigProvider
import kotlin.Pair
import kotlinx.coroutines.flow.FlowCollector

class SizeFlowCollector(
    private val context: CaptureSession,
    private val previewView: Context2,
    private val configProvider: ConfigProvider
) : FlowCollector<Pair<Size, ScreenOrientation>> {
    override suspend fun emit(value: Pair<Size, ScreenOrientation>) {
        // falls back to the display's size when the session has none
        val screenSize = CaptureSession.getScreenSize(context) ?: run {
            // Pixel width and height follow the display's current metrics, so a portrait phone
            // might give 1080 by 2340.
            val displayMetrics = CaptureSession.getContext(context).resources.displayMetrics
            Size(displayMetrics.widthPixels, displayMetrics.heightPixels)
        }
        val faceGuide = FaceGuide(
            CaptureSession.getContext(context),
            previewView,
            value.first,
            screenSize,
            configProvider.getConfig(),
            CaptureSession.getFaceGuideCallback(context) as FaceGuide.Callback,
            value.second,
        )
        // The guide is stored before the output emit, so the session already holds it when
        // downstream collectors run.
        CaptureSession.setFaceGuide(context, faceGuide)
        // emits the integer the guide hands back through its dispatcher
        CaptureSession.getOutputCollector(context).emit(
            FaceGuide.dispatch(
                arrayOf<Any?>(faceGuide),
                -1728615387,
                1728615391,
                System.identityHashCode(faceGuide)
            ) as Int
        )
    }
}
