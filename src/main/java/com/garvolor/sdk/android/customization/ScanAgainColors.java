package com.garvolor.sdk.android.customization;

import android.graphics.Color;

/** Default colours of the scan-again button. The config classes read these when they are created. */
public class ScanAgainColors {
    public static int text = Color.rgb(0x1E, 0x5A, 0xA8);
    public static int background = Color.WHITE;
}
