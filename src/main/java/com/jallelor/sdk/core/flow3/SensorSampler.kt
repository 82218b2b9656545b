/*
 * Groups readings from a shared flow into time windows and hands finished windows to callers in
 * batches. setProgress must run first: it sets the window length and the history cap and starts
 * the collector, and processReading ignores readings while periodMs is zero. processReading and
 * awaitResults share the samples list and the window state, and both hold the mutex while using
 * them.
 */
package com.jallelor.sdk.core.flow3

import com.jallelor.sdk.core.events.CaptureSession
import com.jallelor.sdk.core.events.ErrorReporter
import com.jallelor.sdk.core.util.BaseSession
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.math.max

class SensorSampler(
    private val sensor: CaptureSession,
    private val readings: SharedFlow<Page>,
    private val intervalFlow: MutableStateFlow<Long>,
    dispatcher: CoroutineDispatcher = Dispatchers.Default,
) : BaseSession(dispatcher), ErrorReporter {

    private var sampleJob: Job? = null
    private val samples = mutableListOf<FrameResult>()
    private var sampleCount: Int = 0

    private var maxSamples: Int? = null
    private var periodMs: Long = 0
    private var windowStart: Long = 0L
    private var lastSampleTime: Long = 0L
    private var windowSize = 5
    private var readingSums = mutableMapOf<Int, Page>()
    private var readingCounts = mutableMapOf<Int, Int>()

    private val mutex = Mutex()

    /**
     * The history cap is ten windows, so windowSize 5 keeps at most 50 samples. Cancelling the
     * previous job first means only one collector runs after each call.
     */
    override fun setProgress(periodMs: Long, windowSize: Int) {
        this.periodMs = periodMs
        intervalFlow.tryEmit(periodMs * 500)
        this.windowSize = windowSize
        maxSamples = windowSize * 10

        sampleJob?.cancel()
        sampleJob = launch {
            readings.collect { processReading(it) }
        }
    }

    override fun doStop() {
        sensor.stop()
        super.doStop()
    }

    /**
     * Takes the last window that starts before progress plus up to windowSize windows before it,
     * then drops every window up to it. For example, with i = 7 and windowSize 5 it returns
     * indices 2 to 7 and removes 8 entries.
     */
    override suspend fun awaitResults(progress: Long): List<FrameResult> {
        return mutex.withLock {
            val i =
                samples.indexOfLast { it.windowStart < progress }.takeIf { it != -1 }
                    ?: return emptyList()

            val start = max(0, i - windowSize)
            val result = samples.subList(start, i + 1).toList() // Create a defensive copy

            // Clear the processed samples from the active list
            repeat(i + 1) {
                samples.removeAt(0)
            }

            return result
        }
    }

    private suspend fun processReading(reading: Page) {
        if (periodMs == 0L) return

        mutex.withLock {
            val timestamp = reading.timestamp

            // Close the current window once the reading falls outside the sampling period
            if (windowStart != 0L && timestamp - windowStart > periodMs) {
                val freq = FrameResult(
                    index = ++sampleCount,
                    windowStart = windowStart,
                    windowEnd = lastSampleTime,
                    readings = readingSums.toMap(),
                    readingCounts = readingCounts.toMap()
                )

                readingCounts = mutableMapOf()
                samples.add(freq)

                // Once the list is longer than the cap, the oldest window is dropped.
                if (samples.size > (maxSamples ?: 0))
                    samples.removeAt(0)

                readingSums = mutableMapOf()
                windowStart = 0L
            }

            windowStart = if (windowStart == 0L) timestamp else windowStart
            lastSampleTime = timestamp

            // Each index keeps only its latest reading, while readingCounts counts how many
            // readings for that index arrived in the window.
            readingSums[reading.index] = reading
            readingCounts[reading.index] = (readingCounts[reading.index] ?: 0) + 1
        }
    }
}
