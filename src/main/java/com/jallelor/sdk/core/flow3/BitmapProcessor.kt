/*
 * Runs face detection on bitmaps one call at a time behind a mutex, marking the shared buffer's
 * start and end around each detection. Inside the lock the observer gets onStop before detection,
 * onPause only when a face is found, then update with the buffer's start and end samples.
 */
package com.jallelor.sdk.core.flow3

import android.graphics.Bitmap
import com.jallelor.sdk.core.view.Buffer
import com.jallelor.sdk.core.detection.FaceDetectorWrapper
import com.jallelor.sdk.core.events.Analyzer
import com.jallelor.sdk.core.face.Face
import com.jallelor.sdk.core.pipeline.StateObserver
import com.jallelor.sdk.core.util.BaseSession
import com.jallelor.sdk.core.util.Sample
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/** Detects faces in bitmaps one at a time and reports the buffer's samples to the [StateObserver]. */
class BitmapProcessor(
    private val engine: StateObserver,
    dispatcher: CoroutineDispatcher = Dispatchers.Default,
) : BaseSession(dispatcher), Analyzer {

    private val buffer = Buffer()
    private val lock = Mutex()
    private val detector = FaceDetectorWrapper()

    init {
        engine.onStart()
    }

    override suspend fun detectFace(bitmap: Bitmap): Face? {
        // The lock stops concurrent calls from interleaving markStart and markEnd on the one
        // shared buffer.
        lock.withLock {
            buffer.markStart()
            engine.onStop()
            val face = detector.detect(bitmap)
            if (face != null) engine.onPause()
            // Runs for both a found face and null, so update is sent after every detection.
            awaitFrames()
            return face
        }
    }

    private suspend fun awaitFrames() {
        buffer.markEnd()
        buffer.computeSamples()
        val from: Sample = buffer.startSample()
        val to: Sample = buffer.endSample()
        engine.update(from, to)
    }
}
