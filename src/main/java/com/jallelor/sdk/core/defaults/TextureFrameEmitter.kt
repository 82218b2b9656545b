/*
 * Turns camera callbacks into a shared flow, emitting each frame texture and a null once a posted
 * task has run. Emits happen in coroutines launched on the session, so callers never suspend.
 */
package com.jallelor.sdk.core.defaults

import android.graphics.SurfaceTexture
import android.util.Size
import com.jallelor.sdk.core.camera.CameraApi
import com.jallelor.sdk.core.camera.CameraController
import com.jallelor.sdk.core.camera.Context2
import com.jallelor.sdk.core.util.BaseSession
import com.jallelor.sdk.core.util.Clock
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * CameraController that pushes the textures handed to [onFrameAvailable] into [frames],
 * and a null entry after each task passed to [post].
 */
internal class TextureFrameEmitter(private val frames: MutableSharedFlow<SurfaceTexture?>, override val sink: Context2,
    dispatcher: CoroutineDispatcher = Dispatchers.Default
) : BaseSession(dispatcher), CameraController {
    override val supportedSizes: List<Size>
        get() = TODO("Not used")

    override val frameConfig: CameraApi
        get() = TODO("Not used")

    override fun start() {
        TODO("Not used")
    }

    override fun stop() {
        TODO("Not used")
    }

    override fun setEnabled(flag: Boolean) {
        TODO("Not used")
    }

    override fun post(task: Runnable?) {
        // The task runs on the caller's thread and finishes before the null emit is launched.
        task?.run()
        launch {
            frames.emit(null)
        }
    }

    override fun onFrameAvailable(frame: SurfaceTexture) {
        // A suspended emit on a full flow holds only this coroutine, not the frame callback.
        launch {
            Clock.timestamp(this)
            frames.emit(frame)
        }
    }
}
