/*
 * Produces a stable per-install device UUID. getId returns the UUID cached in Preferences if
 * present. Otherwise it tries the telephony device ID when phone state is required, returning
 * PERMISSION_DENIED at once if that permission is missing. It then falls back to the Android ID
 * and caches whatever it derives, so later calls skip the lookups. Both sources are hashed into a
 * name-based UUID rather than used raw.
 */
package com.cyvano.util;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.nio.charset.Charset;
import java.util.UUID;

public final class DeviceUuidFactory {
    private static final String TAG = DeviceUuidFactory.class.getName();
    private static final int DEVICE_SLOT_ID = 0;

    public static DeviceId getId(Context context) {
        String uuid = Preferences.getDeviceUuid(context);
        if (uuid != null) {
            return new DeviceId(uuid);
        }

        if (requiresPhoneState()) {
            if (!PermissionsHelper.hasPermission(context, PermissionsHelper.Type.PHONE)) {
                return DeviceId.PERMISSION_DENIED;
            }
            uuid = getPhoneId(context, false);
        }
        if (uuid == null) {
            uuid = getAndroidId(context);
        }

        // Only a derived ID is cached; NO_ID leaves preferences empty, so the next call retries
        // the lookups.
        if (uuid != null) {
            Preferences.setDeviceUuid(context, uuid);
            return new DeviceId(uuid);
        }

        return DeviceId.NO_ID;
    }

    private static String getPhoneId(Context context, boolean loadForTheSecondTime) {
        String deviceId = null;

        final TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            // true reads slot 0 explicitly; false uses the default device-ID call.
            if (loadForTheSecondTime) {
                deviceId = telephonyManager.getDeviceId(DEVICE_SLOT_ID);
            } else {
                deviceId = telephonyManager.getDeviceId();
            }
        }

        return deviceId != null ? buildUuidFromString(deviceId) : null;
    }

    private static String getAndroidId(Context context) {
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (deviceId != null && !deviceId.isEmpty()) {
            // skip a known shared, non-unique Android ID
            if ("9774d56d682e549c".equals(deviceId)) {
                return null;
            }

            return buildUuidFromString(deviceId);
        }
        return null;
    }

    private static String buildUuidFromString(String deviceId) {
        // Name-based (MD5, version 3) UUID: the same input string always maps to the same UUID,
        // given the same default charset.
        return UUID.nameUUIDFromBytes(deviceId.getBytes(Charset.defaultCharset())).toString();
    }

    public static boolean requiresPhoneState() {
        return false;
    }
}
