package com.microblink.view;

/** Stand-in for the document-recognition SDK (no registry serves it): how the camera preview fills its view. */
public enum CameraAspectMode {
    ASPECT_FILL
}
