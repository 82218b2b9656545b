/*
 * Persists the device UUID in a private SharedPreferences file whose name equals its only key, so
 * DeviceUuidFactory can reuse the UUID across launches.
 */
package com.cyvano.util;

import android.content.Context;
import android.content.SharedPreferences;

public class Preferences {

    private static final String PREFERENCE_DEVICE_UUID = "PREFERENCE_DEVICE_UUID";

    public static void setDeviceUuid(Context context, String deviceUuid) {
        SharedPreferences prefs = context.getSharedPreferences(PREFERENCE_DEVICE_UUID, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEdit = prefs.edit();
        prefsEdit.putString(PREFERENCE_DEVICE_UUID, deviceUuid);
        // apply updates memory at once and writes to disk in the background, so an immediate
        // getDeviceUuid already sees the value.
        prefsEdit.apply();
    }

    public static String getDeviceUuid(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFERENCE_DEVICE_UUID, Context.MODE_PRIVATE);
        return prefs.getString(PREFERENCE_DEVICE_UUID, null);
    }

}
