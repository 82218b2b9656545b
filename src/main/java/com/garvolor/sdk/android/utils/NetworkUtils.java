/*
 * Reads connectivity and operator details from system services: both connectivity checks share
 * isConnected, which compares the active network's type with Wi-Fi or mobile, and getOperatorName
 * asks the telephony service. NetworkType pairs each kind with a lowercase label.
 */
package com.garvolor.sdk.android.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/** The kind of network the device is on, for the analytics events. */
public class NetworkUtils {
    public enum NetworkType {
        UNKNOWN("unknown"),
        WIFI("wifi"),
        MOBILE("mobile");

        private final String label;

        NetworkType(String label) {
            this.label = label;
        }

        public String getLabel() {
            return label;
        }
    }

    public static boolean isWifiConnected(Context context) {
        return isConnected(context, ConnectivityManager.TYPE_WIFI);
    }

    public static boolean isMobileConnected(Context context) {
        return isConnected(context, ConnectivityManager.TYPE_MOBILE);
    }

    public static String getOperatorName(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Gives an empty string, not null, when the telephony service is unavailable.
        return manager == null ? "" : manager.getNetworkOperatorName();
    }

    private static boolean isConnected(Context context, int type) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // Looks only at the active network, so on Wi-Fi isMobileConnected is false; with no
        // service or no active network both checks are false.
        return info != null && info.isConnected() && info.getType() == type;
    }
}
