/*
 * Declares the callbacks a view implementation receives: capture start and stop, frame-ready
 * notice, viewport and surface setup, render state, and setters for camera and display parameters
 * such as zoom, exposure offset, torch, frame rate, rotation and a pair of matrices. Only
 * signatures are fixed here; no call order or value ranges are defined.
 */
package com.jallelor.sdk.core.uniform;

import android.graphics.Rect;
import android.util.Size;

import com.jallelor.sdk.core.flow3.RequestConfig;
import com.jallelor.sdk.core.gl.Geometry;

public interface ViewCallbacks {
    void applyRenderState(RequestConfig.RenderState renderState);

    void configureSurface(int width, int height, Geometry geometry, boolean flag);

    void onCaptureStarted();

    void onCaptureStopped();

    void onFrameReady();

    void onViewportChanged(Rect rect, Size size);

    void setBufferCount(int value);

    void setCameraMode(int value);

    void setCaptureQuality(int value);

    void setColorSpace(int value);

    void setDisplayMode(int value);

    void setDisplayRotation(int value);

    void setErrorCode(int value);

    void setExposureOffset(float value);

    void setFlashLevel(int value);

    void setFocusDistance(float value);

    void setFrameRate(int value);

    void setMatrices(float[] first, float[] second);

    void setMaxDimension(int value);

    void setOutputFormat(int value);

    void setPreviewMode(int value);

    void setScaleFactors(float x, float y);

    void setSensorMode(int value);

    void setThreshold(int value);

    void setTimestampOffset(long offset);

    void setTorchEnabled(boolean enabled);

    void setZoomLevel(float value);
}
