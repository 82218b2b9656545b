/*
 * Holds app-wide push state for Firebase Cloud Messaging in a single instance. The activity sets
 * itself in onResume and clears itself in onPause. MessagingService calls onTokenRefresh and
 * receivePushData, and these reach JavaScript only while an activity is set. A token refresh with
 * no activity is recorded as a shared-preferences flag, and the next onResume fetches a fresh
 * token and sends it.
 */
package com.cyvano.snapscan.plugins.push;

import android.app.Activity;
import android.content.Context;
import android.preference.PreferenceManager;

import com.cyvano.snapscan.SnapScanActivity;
import com.cyvano.snapscan.bridge.JsMethodBuilder;
import com.cyvano.snapscan.config.Config;
import com.cyvano.util.Log;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.Map;

import org.json.JSONObject;

public class PushService {

    private static final String TAG = PushService.class.getSimpleName();

    // Shared preference keys
    private static final String TOKEN_REFRESHED_PREFERENCE_KEY = PushService.class.getName() + ".pushTokenRefreshed";

    private static final PushService sInstance = new PushService();
    /**
     * Volatile because the Firebase callbacks may read it on threads other than the one that sets
     * it. It is null whenever onPause has run more recently than onResume.
     */
    private volatile SnapScanActivity mSnapScanActivity;

    private PushService() {
    }

    public static PushService getInstance() {
        return sInstance;
    }

    public void onResume(SnapScanActivity activity) {

        if (activity == null) {
            throw new IllegalArgumentException("activity cannot be null");
        }

        // The activity is stored before the flag check, so data arriving during the token fetch
        // already reaches it. The flag is cleared right away, not when the asynchronous fetch
        // completes.
        mSnapScanActivity = activity;
        if (getTokenRefreshed(activity)) {
            requestPushTokenOnResume(activity);
            setTokenRefreshed(activity, false);
        }
    }

    public void onPause() {
        mSnapScanActivity = null;
    }

    void onTokenRefresh(Context context, String token){
        // Reading the volatile field once keeps a concurrent onPause from nulling it between the
        // check and the call.
        SnapScanActivity activity = mSnapScanActivity;
        if(activity != null) {
            receivePushTokenOnRefresh(activity, token);
        } else {
            // With no activity to deliver to, the refresh is remembered so that the next onResume
            // requests the token again; the token passed here is not stored.
            setTokenRefreshed(context, true);
        }
    }

    void receivePushData(Map<String, String> data) {
        SnapScanActivity activity = mSnapScanActivity;
        // Data arriving with no activity set is dropped, not queued.
        if(activity != null) {
            activity.sendJavascriptCallback(JsMethodBuilder.receivePushData(
                new JSONObject(data)
            ));
        }
    }

    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    /**
     * Check the device to make sure it has the Google Play Services APK. If it
     * doesn't, display a dialog that allows users to download the APK from the
     * Google Play Store or enable it in the device's system settings.
     */
    static boolean isGooglePlayServicesAvailable(Activity activity) {
        if(Config.isHuawei()) {
            // Google Play Services are not used on Huawei builds
            return false;
        }
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int resultCode = googleAPI.isGooglePlayServicesAvailable(activity);
        if (resultCode != ConnectionResult.SUCCESS) {
            Log.i(TAG, String.format("Google Play Services not available: %s", googleAPI.getErrorString(resultCode)));

            // A resolvable error shows the system dialog on the given activity, yet this call
            // still returns false.
            if (googleAPI.isUserResolvableError(resultCode)) {
                googleAPI.getErrorDialog(activity, resultCode,
                    PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Log.i(TAG, "This device is not supported.");
            }
            return false;
        }
        return true;
    }

    private static void receivePushTokenOnRefresh(SnapScanActivity activity, String token){
        // A null token sends nothing; otherwise JavaScript gets a null error with the token.
        if(token != null){
            activity.sendJavascriptCallback(JsMethodBuilder.receivePushToken(null, token));
        }
    }

    private void requestPushTokenOnResume(SnapScanActivity activity){
        requestPushToken(result -> {
            Log.d(TAG, "Received token in push plugin");
            activity.sendJavascriptCallback(JsMethodBuilder.receivePushToken(result.getError(), result.getPushToken()));
        });
    }

    /**
     * The listener runs once, when the Firebase task completes. On failure it gets a fixed error
     * message and a null token; on success it gets a null error and the fetched token.
     */
    void requestPushToken(PushServiceTaskListener listener) {
        FirebaseMessaging.getInstance().getToken()
            .addOnCompleteListener(task -> {
                PushServiceTokenResult pushResult;
                if (!task.isSuccessful()) {
                    Log.w(TAG, "Fetching FCM registration token failed", task.getException());
                    pushResult = new PushServiceTokenResult("Push token not available yet.", null);
                } else {
                    // Get new FCM registration token
                    pushResult = new PushServiceTokenResult(null, task.getResult());
                    Log.d(TAG, "Did receive token. Sending");
                }
                listener.didReceivePushTokenResult(pushResult);
            });
    }

    private static void setTokenRefreshed(Context context, boolean tokenRefreshed) {
        PreferenceManager.getDefaultSharedPreferences(context)
            .edit()
            .putBoolean(TOKEN_REFRESHED_PREFERENCE_KEY, tokenRefreshed)
            .apply();
    }

    /**
     * Defaults to false, so nothing is requested again until a refresh has been recorded.
     */
    private static boolean getTokenRefreshed(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
            .getBoolean(TOKEN_REFRESHED_PREFERENCE_KEY, false);
    }

}
