package com.microblink.hardware.orientation;

/** Stand-in for the document-recognition SDK (no registry serves it): the orientations of the camera view. */
public enum Orientation {
    ORIENTATION_PORTRAIT,
    ORIENTATION_LANDSCAPE_RIGHT
}
