package com.jallelor.sdk.core.defaults;

import com.jallelor.sdk.core.camera.ScreenOrientation;

/**
 * The capture screen locked to portrait, the orientation that a session's start shows.
 */
public final class PortraitOrientation extends CaptureActivity {
    @Override
    public final ScreenOrientation getOrientation() {
        return ScreenOrientation.PORTRAIT;
    }
}
