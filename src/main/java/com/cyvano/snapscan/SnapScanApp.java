/*
 * Base Application that starts Bugsnag crash reporting on create, using the API key from Config
 * and the subclass's environment as the release stage, then logs whether it started. Subclasses
 * supply the activity class, the notification icon and the environment. It also holds the resumed
 * SnapScanActivity, which the activity sets on resume and clears on pause.
 */
package com.cyvano.snapscan;

import android.app.Application;
import android.graphics.Bitmap;

import com.bugsnag.android.Bugsnag;
import com.bugsnag.android.Configuration;
import com.cyvano.snapscan.config.Config;
import com.cyvano.util.Log;
import com.loopj.android.http.SyncHttpClient;

public abstract class SnapScanApp extends Application {

    private static final String TAG = "SnapScanApp";

    private static final String STARTUP_PREFS_FILE = "STARTUP_PREFS";
    /**
     * 3 × 60 × 60 × 1000 = 10,800,000 ms.
     */
    private static final int RENOTIFY_AFTER = 3 * 60 * 60 * 1000; //3 hours
    @SuppressWarnings("unused")
    private static final int DISMISS_NOTIFICATION_AFTER = 5 * 60 * 1000; //5 minutes
    private static final int NETWORK_RETRY_PERIOD = 60 * 1000; //60 seconds
    /**
     * 15 × 60 × 1000 = 900,000 ms.
     */
    private static final int CACHE_EXPIRE_PERIOD = 15 * 60 * 1000; //15 minutes

    private static final SyncHttpClient client = new SyncHttpClient();

    private SnapScanActivity snapScanActivity = null;

    public abstract Class getSnapScanClass();

    public abstract Bitmap getSnapScanIcon();

    protected abstract String getEnvironment();

    /**
     * Config must already be initialised before this runs, since initBugsnag reads the API key
     * from it; App calls Config.init before super.onCreate for that reason.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        initBugsnag(getEnvironment());
    }

    public void setSnapScanActivity(SnapScanActivity activity) {
        snapScanActivity = activity;
    }

    private void initBugsnag(String environment) {
        Configuration config = new Configuration(Config.getBugsnagApiKey());
        config.setReleaseStage(environment);
        Bugsnag.start(this, config);
        checkBugsnagStartup();
    }

    private void checkBugsnagStartup() {
        // A null last-run info is taken to mean Bugsnag did not start.
        if (Bugsnag.getLastRunInfo() == null) {
            Log.d("Bugsnag", "Bugsnag has NOT started up correctly.");
        } else {
            Log.d("Bugsnag", "Bugsnag has started up correctly.");
        }
    }

}
