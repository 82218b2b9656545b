package com.microblink.view;

import android.graphics.Rect;

/** Stand-in for the document-recognition SDK (no registry serves it): the camera's events. */
public interface CameraEventsListener {
    void onCameraPreviewStarted();

    void onCameraPreviewStopped();

    void onAutofocusStarted(Rect[] areas);

    void onAutofocusStopped(Rect[] areas);

    void onAutofocusFailed();

    void onError(Throwable throwable);

    /** Not every screen answers it: one relies on the permission overlay instead. */
    default void onCameraPermissionDenied() {
    }
}
