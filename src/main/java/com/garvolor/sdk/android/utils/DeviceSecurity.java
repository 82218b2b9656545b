package com.garvolor.sdk.android.utils;

import android.os.Build;

import java.io.File;

/** Tells whether the device looks rooted: a test-keys build or an su binary in a usual place. */
public class DeviceSecurity {
    private static final String[] SU_LOCATIONS = {
            "/system/bin", "/system/xbin", "/sbin", "/system/sd/xbin", "/data/local/xbin", "/data/local/bin"
    };

    public static boolean isDeviceRooted() {
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) return true;
        for (String dir : SU_LOCATIONS) {
            if (new File(dir, "su").exists()) return true;
        }
        return false;
    }
}
