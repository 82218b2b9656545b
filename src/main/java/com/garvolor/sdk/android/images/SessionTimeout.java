/*
 * Exposes a fixed timeout duration of 45 with no setter.
 */
package com.garvolor.sdk.android.images;

public class SessionTimeout {

    private static long duration = 45;

    public static long getDuration() {
        return duration;
    }
}
