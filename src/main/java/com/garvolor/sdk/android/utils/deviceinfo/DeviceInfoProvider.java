/*
 * Gathers a snapshot of app, carrier, locale, build, screen and timezone details into a
 * DeviceInfo. collectDeviceInfo drives the work. Package info is mandatory: without it the method
 * returns null. The carrier and screen lookups are each guarded, so if one fails only its own
 * fields stay unset. The method is synchronized on the class, so concurrent callers collect one at
 * a time.
 */
package com.garvolor.sdk.android.utils.deviceinfo;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Surface;

import java.util.Locale;
import java.util.TimeZone;

public class DeviceInfoProvider {

    // When set, replaces the network country reported by the carrier
    private static String countryOverride = null;

    /**
     * Raised inside collectDeviceInfo and caught by it, so callers see a null result, never this
     * exception.
     */
    public static class DeviceInfoException extends Exception {
        public DeviceInfoException(String detailMessage) {
            super(detailMessage);
        }
    }

    public static int getVersionCode(PackageInfo info) {
        return info.versionCode;
    }


    /**
     * Any exception outside the guarded lookups ends here too: its stack trace is printed and null
     * is returned.
     */
    public synchronized static DeviceInfo collectDeviceInfo(Context context) {
        try {


            DeviceInfo deviceInfo = new DeviceInfo();

            PackageInfo packageInfo = getPackageInfo2(context);
            if (packageInfo != null) {
                deviceInfo.setVersionName(packageInfo.versionName);
                deviceInfo.setVersionCode(String.valueOf(getVersionCode(packageInfo)));
            } else {
                throw new DeviceInfoException("Cannot retrieve package info");
            }

            deviceInfo.setPackageName(context.getPackageName());

            // Empty carrier strings are skipped so the fields stay null. Any exception, e.g. a
            // null telephony service, is logged, and collection continues.
            try {
                TelephonyManager manager =
                    (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);

                String networkCountryIso = manager.getNetworkCountryIso();
                if (!TextUtils.isEmpty(networkCountryIso)) {
                    deviceInfo.setNetworkCountryIso(networkCountryIso);
                }

                String networkOperatorName = manager.getNetworkOperatorName();
                if (!TextUtils.isEmpty(networkOperatorName)) {
                    deviceInfo.setNetworkOperatorName(networkOperatorName);
                }
            } catch (Exception ex) {
                Log.e(LOG_TAG, "Cannot retrieve carrier info", ex);
            }


            // Apply the country override if present
            if (countryOverride != null) {
                // Runs after the carrier lookup, so the override wins even when the carrier
                // reported a country.
                deviceInfo.setNetworkCountryIso(countryOverride);
            }

            deviceInfo.setLocale(Locale.getDefault().toString());

            deviceInfo.setModel(Build.MODEL);
            deviceInfo.setManufacturer(Build.MANUFACTURER);
            deviceInfo.setSdkVersion(Build.VERSION.SDK_INT);

            deviceInfo.setOsName("Android");
            deviceInfo.setOsVersion(Build.VERSION.RELEASE);

            deviceInfo.setBuildId(Build.ID);

            try {
                deviceInfo.setScreenSize(getScreenSize(context));
            } catch (Exception ex) {
                Log.e(LOG_TAG, "Cannot retrieve screen size", ex);
            }

            // getOffset returns milliseconds at this instant; dividing by 60 and by 1000 gives
            // minutes, e.g. -18000000 becomes -300.
            Integer timezoneOffset = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60 / 1000;
            deviceInfo.setTimezoneOffset(timezoneOffset);

            return deviceInfo;
        } catch(Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }


    public static PackageInfo getPackageInfo2(Context context) {
        PackageInfo pi = null;
        try {
            // Flags 0 asks only for basic fields. On failure the error is logged and null is
            // returned, which the caller turns into a DeviceInfoException.
            pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            Log.e(LOG_TAG, "Cannot retrieve package info", e);
        }
        return pi;
    }

    private static String getScreenSize(Context context) {
        Point size = new Point();

        DisplayManager displayManager =
            (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);

        Display defaultDisplay = displayManager.getDisplay(Display.DEFAULT_DISPLAY);

        // Size comes from the resource display metrics; the default display is consulted only for
        // its rotation, e.g. 1080 by 2340 under ROTATION_90 is reported as 2340x1080.
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        size.x = displayMetrics.widthPixels;
        size.y = displayMetrics.heightPixels;

        // Swap width/height when the display is rotated by 90 or 270 degrees
        int orientation = defaultDisplay.getRotation();
        if (orientation == Surface.ROTATION_90 || orientation == Surface.ROTATION_270) {
            size.set(size.y, size.x);
        }

        return size.x + "x" + size.y;
    }

    // region Constants
    private static final String LOG_TAG = "LOG_TAG";
    // endregion
}
