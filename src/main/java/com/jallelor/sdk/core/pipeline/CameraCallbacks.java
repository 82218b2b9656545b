/*
 * Camera-side contract: it reports zoom and the current Sample, takes a CameraApi and preview
 * sizes, and applies a Sample through a Kotlin suspend-style configure call.
 */
package com.jallelor.sdk.core.pipeline;

import android.util.Size;

import com.jallelor.sdk.core.camera.CameraApi;
import com.jallelor.sdk.core.util.Sample;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface CameraCallbacks {
    float getZoom();

    void setCallback(CameraApi cameraApi);

    void setPreviewSizes(List<Size> sizes);

    Object configure(Sample sample, Continuation<? super Unit> continuation);

    Sample getConfig();
}
