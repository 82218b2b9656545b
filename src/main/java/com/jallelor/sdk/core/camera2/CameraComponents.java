/*
 * Gathers the surface, camera, preview and options state groups behind one accessor interface.
 */
package com.jallelor.sdk.core.camera2;

public interface CameraComponents {

    SurfaceState getSurfaceState();

    CameraState getCameraState();

    PreviewStateHolder getPreviewState();

    CameraOptions getCameraOptions();

}
