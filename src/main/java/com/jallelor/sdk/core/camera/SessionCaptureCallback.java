/*
 * Forwards every completed capture of a session to the owning FlowValue, wrapping the
 * TotalCaptureResult in an ExifData before handing it over.
 */
package com.jallelor.sdk.core.camera;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;

final class SessionCaptureCallback extends CameraCaptureSession.CaptureCallback {
    private FlowValue owner;

    SessionCaptureCallback(FlowValue FlowValue) {
        this.owner = FlowValue;
    }

    @Override
    public final void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result) {
        owner.onCaptureResult(new ExifData(result));
    }
}
