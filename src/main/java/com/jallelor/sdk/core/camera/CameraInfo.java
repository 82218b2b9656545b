package com.jallelor.sdk.core.camera;

/** One of the device's cameras: its API, its ids and the way its lens faces. */
public interface CameraInfo {
    CameraApi getApi();

    String getId();

    LensFacing getLensFacing();

    int getNumericId();
}
