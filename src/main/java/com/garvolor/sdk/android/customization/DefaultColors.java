package com.garvolor.sdk.android.customization;

import android.graphics.Color;

/** Default colours of banners and main buttons. The config classes read these when they are created. */
public class DefaultColors {
    public static int text = Color.WHITE;
    public static int background = Color.rgb(0x1E, 0x5A, 0xA8);
}
