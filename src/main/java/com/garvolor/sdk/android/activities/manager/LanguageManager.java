package com.garvolor.sdk.android.activities.manager;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.garvolor.sdk.android.utils.IIDLog;

import java.util.Locale;

public class LanguageManager {

    private static final String TAG = "OneIdentity";

    private static String language = "en"; // Default language

    // Get the system language
    public static String getSystemLanguage() {
        // Reads the device-wide configuration, so a locale applied to the app does not change this
        // value.
        return Resources.getSystem().getConfiguration().locale.getLanguage();
    }

    public static void applyLocale(Context context) {
        try {
            applyLocaleToContext(context);
            // The locale is applied to both the given context and the application context, so
            // resources from either one resolve the same language.
            applyLocaleToContext(context.getApplicationContext());
        } catch (Exception e) {
            IIDLog.error(TAG, "Error to set Language", e);
        }
    }

    // Set the application language
    public static void setLanguage(String lang) {
        // Null is stored as empty, which means follow the system language.
        if (lang == null) lang = "";
        language = lang;
        IIDLog.info(TAG, "Language set: " + (language.isEmpty() ? "System" : lang));
    }

    // "LOCALE" when a language is set, otherwise "SYSTEM"
    public static String getLanguageMode() {
        // Only an empty value is reported as SYSTEM, since any set language is applied to the app.
        if (language != null && !language.isEmpty()) {
            return "LOCALE";
        }
        return "SYSTEM";
    }

    // Apply locale to the context (activity or application)
    private static void applyLocaleToContext(Context context) {
        Locale locale = new Locale(language.isEmpty() ? LanguageManager.getSystemLanguage() :
                language);
        // This changes the process-wide default locale, which also affects formatting elsewhere,
        // such as Analytics.getTimestamp.
        Locale.setDefault(locale);

        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        config.locale = locale;
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
}
