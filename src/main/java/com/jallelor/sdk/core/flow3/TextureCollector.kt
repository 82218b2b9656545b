/*
 * Keeps the owner's camera preview bound to the latest SurfaceTexture emitted upstream, restarting
 * the preview for each non-null texture and stopping the owner when the texture becomes null.
 */
package com.jallelor.sdk.core.flow3

import android.graphics.SurfaceTexture
import com.jallelor.sdk.core.util.Clock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

internal class TextureCollector(
    private val scope: CoroutineScope,
    private val owner: CameraController,
) : FlowCollector<SurfaceTexture?> {

    override suspend fun emit(value: SurfaceTexture?) {
        val tag = Clock.dispatch(arrayOf<Any?>(scope), -1006409602, 1006409602, System.currentTimeMillis().toInt()) as String
        if (value != null) {
            val tag2 = Clock.dispatch(arrayOf<Any?>(scope), -1006409602, 1006409602, System.currentTimeMillis().toInt()) as String
            // The preview is stopped before it is started, so a repeated or replacement texture
            // always goes through a full restart.
            owner.stopPreview(value)
            owner.startPreview(value)
        } else {
            owner.stop()
        }
    }
}
