package com.garvolor.sdk.android.customization;

import android.graphics.Color;

/** Default colour of body text, spinners and progress bars. The config classes read these when they are created. */
public class ConfirmationColors {
    public static int text = Color.DKGRAY;
}
