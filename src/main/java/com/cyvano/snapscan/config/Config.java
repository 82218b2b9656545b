package com.cyvano.snapscan.config;

import android.content.Context;
import android.content.res.Resources;

import com.cyvano.util.Blackberry;
import com.cyvano.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Application config manager.
 */
public final class Config {
    private static final String TAG = "com.cyvano.snapscan.config.Config";
    private static final String NOT_SET = "not_set";
    private static final Properties APP_PROPERTIES = new Properties();

    /**
     * Initialise the {@link Config}.
     *
     * This method has to be called before anything else to populate {@link #APP_PROPERTIES} within
     * Config, otherwise all getters will return their not-set defaults.
     * @param context Immediately discarded after execution.
     * @param appConfigRawResourceId The config property file ID stored in the raw directory.
     */
    public static synchronized void init(Context context, int appConfigRawResourceId) {
        // Loading clears old values only after the resource opens, so a missing resource keeps
        // whatever was loaded before.
        Resources res = context.getResources();
        try {
            InputStream appConfigRawResourceIs = res.openRawResource(appConfigRawResourceId);
            try {
                // Clearing first makes a reload replace the properties instead of merging them.
                APP_PROPERTIES.clear();
                APP_PROPERTIES.load(appConfigRawResourceIs);
            } finally {
                appConfigRawResourceIs.close();
            }
        } catch (Resources.NotFoundException e) {
            Log.e(TAG, "Couldn't find the application config raw resource.", e);
        } catch (IOException e) {
            Log.e(TAG, "Failed to open the raw resource with ID: " + appConfigRawResourceId, e);
        }
    }

    public static synchronized String getSnapScanApiUrl() {
        return APP_PROPERTIES.getProperty("snapscan.api_url", NOT_SET);
    }

    /**
     * In-memory only. The next init discards it.
     */
    public static synchronized void setSnapScanApiUrl(String snapScanApiUrl) {
        APP_PROPERTIES.setProperty("snapscan.api_url", snapScanApiUrl);
    }

    public static synchronized String getBugsnagApiKey() {
        // The BlackBerry check runs first, so it takes precedence over the Huawei key.
        if (Blackberry.deviceIsBlackberry())
            return APP_PROPERTIES.getProperty("bugsnag.blackberry.api_key", NOT_SET);

        if (isHuawei())
            return APP_PROPERTIES.getProperty("bugsnag.huawei.api_key", NOT_SET);

        return APP_PROPERTIES.getProperty("bugsnag.android.api_key", NOT_SET);
    }

    public static synchronized boolean isHuawei() {
        return true;
    }

    public static synchronized boolean getOneIdentityProductionMode() {
        // When the key is missing, "not_set" parses as false, so the default is non-production.
        return Boolean.parseBoolean(APP_PROPERTIES.getProperty("one_identity.production_mode", NOT_SET));
    }
}
