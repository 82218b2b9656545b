package com.garvolor.sdk.android.customization;

import android.graphics.Color;

/** Default background of the SDK's screens. The config classes read these when they are created. */
public class ScreenColors {
    public static int background = Color.WHITE;
}
