package com.garvolor.sdk.android.activities.manager;

import android.app.Activity;

/** Readies a scan screen before it builds itself. */
public class ActivityGuard {

    /**
     * Called before super.onCreate: the screen's resources come in the SDK's language, as the SDK's
     * other screens apply it at that point.
     */
    public static void prepare(Activity activity) {
        LanguageManager.applyLocale(activity);
    }
}
