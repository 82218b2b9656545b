/*
 * Handles the outcome of configuring a capture session for a FlowValue. On failure it logs and
 * reports a CameraError through the owner's callback. On success it stores the session on the
 * owner and starts the owner's repeating request while holding the owner's lock.
 */
package com.jallelor.sdk.core.camera;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;

import com.jallelor.sdk.core.logging.Logger;

final class SessionStateCallback extends CameraCaptureSession.StateCallback {
    private FlowValue owner;

    SessionStateCallback(FlowValue FlowValue) {
        this.owner = FlowValue;
    }

    @Override
    public final void onConfigureFailed(CameraCaptureSession session) {
        // Logs the failure under the flow's tag
        Logger.dispatch(new Object[]{FlowValue.TAG, "CAMERA: onConfigureFailed"}, -627895517, 627895517, (int) System.currentTimeMillis());
        owner.callback.report(new CameraError(CameraError.Code.CAMERA_ERROR, "onConfigureFailed"));
    }

    @Override
    public final void onConfigured(CameraCaptureSession session) {
        // Holding the lock keeps the camera check, the session assignment and the request start
        // together, and a session configured after the camera became null is ignored.
        synchronized (owner.lock) {
            if (owner.camera == null) {
                return;
            }
            owner.captureSession = session;
            try {
                owner.startRepeatingRequest();
            } catch (CameraAccessException e) {
                // onConfigured cannot throw the checked CameraAccessException, so it is printed
                // and reported through the callback here.
                e.printStackTrace();
                owner.callback.report(new CameraError(CameraError.Code.CAMERA_ERROR, "startRepeatingRequest"));
            }
        }
    }
}
