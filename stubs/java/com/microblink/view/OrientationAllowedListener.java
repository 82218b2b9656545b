package com.microblink.view;

import com.microblink.hardware.orientation.Orientation;

/** Stand-in for the document-recognition SDK (no registry serves it): which orientations the camera view may turn to. */
public interface OrientationAllowedListener {
    boolean isOrientationAllowed(Orientation orientation);
}
