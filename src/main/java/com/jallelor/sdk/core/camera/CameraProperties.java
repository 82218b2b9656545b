/*
 * Captures a camera's fixed properties once, at construction, from its CameraCharacteristics. It
 * stores the sensor orientation, the active pixel array, the SurfaceTexture output sizes, a
 * preview size picked from those sizes and a frame rate range, alongside the id, facing and focal
 * length the caller passes in. Construction throws a CameraError when the orientation or the
 * stream configuration map is missing, so every built instance has a non-null orientation and a
 * filled size list. After that the getters only read these values.
 */
package com.jallelor.sdk.core.camera;

import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.util.Range;
import android.util.Size;

import java.util.ArrayList;
import java.util.List;

public final class CameraProperties implements Context2 {
    private final String cameraId;
    private final LensFacing listener;
    private final Float focalLength;
    private Integer sensorOrientation;
    private final Rect activeArraySize;
    private final Range<Integer> fpsRange;
    protected final List<Size> outputSizes;
    private final Size previewSize;

    /**
     * Package-private; the caller supplies the selector that picks the preview size, and a thrown
     * CameraError leaves no instance behind.
     */
    CameraProperties(String cameraId, LensFacing listener, CameraCharacteristics characteristics, Float focalLength, SizeComparator previewSizeSelector) throws CameraError {
        this.cameraId = cameraId;
        this.listener = listener;
        this.focalLength = focalLength;
        final StreamConfigurationMap streamConfigurationMap = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        final Integer sensorOrientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
        // Checked before the stream map, so when both are missing the orientation error is the one
        // reported.
        if (sensorOrientation == null) {
            throw new CameraError(CameraError.Code.CAMERA_ERROR, "Camera rotation unavailable");
        }
        this.sensorOrientation = sensorOrientation;
        // May be null, since no check is made on this value.
        this.activeArraySize = characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);

        if (streamConfigurationMap == null) {
            throw new CameraError(CameraError.Code.CAMERA_ERROR, "StreamConfiguration unavailable");
        }
        final List<Size> outputSizes = new ArrayList<>();
        // Each size is copied into a new Size, keeping the order in which the map returned them.
        for (final Size outputSize : streamConfigurationMap.getOutputSizes(SurfaceTexture.class)) {
            outputSizes.add(new Size(outputSize.getWidth(), outputSize.getHeight()));
        }
        this.outputSizes = outputSizes;
        final CameraApi cameraApi = CameraApi.CAMERA2;
        // Must run after outputSizes is assigned, because the selector chooses from that list.
        this.previewSize = previewSizeSelector.choose(this.outputSizes);
        // Frame rate range resolved from the camera characteristics
        this.fpsRange = (Range) FpsRangeSelector.dispatch(new Object[]{characteristics}, 1217276677, -1217276675,
                (int) System.currentTimeMillis());
    }

    public final Rect getActiveArraySize() {
        return activeArraySize;
    }

    final String getCameraId() {
        return cameraId;
    }

    final Range<Integer> getFpsRange() {
        return fpsRange;
    }

    final Size getPreviewSize() {
        return new Size(previewSize.getWidth(), previewSize.getHeight());
    }

    public final Size getPreviewSizeCopy() {
        return new Size(previewSize.getWidth(), previewSize.getHeight());
    }

    @Override
    public final LensFacing getListener() {
        return listener;
    }

    @Override
    public final Float getFocalLength() {
        return focalLength;
    }

    @Override
    public final Integer getSensorOrientation() {
        return sensorOrientation;
    }
}
