/*
 * Forwards two Cordova actions from JavaScript to Firebase Analytics: a screen change and a named
 * event with a JSON payload. execute matches the action name, validates the argument count through
 * checkArgs and dispatches. Screen changes are posted to the UI thread, while events are logged on
 * the calling thread after their payload is flattened into a Bundle of strings.
 */
package com.cyvano.snapscan.plugins.analytics;

import android.os.Bundle;

import com.cyvano.snapscan.plugins.Plugin;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Analytics extends Plugin {
    private static final String TAG = Analytics.class.getName();

    private static final String LOG_SCREEN_CHANGE = "logScreenChange";
    private static final String LOG_EVENT = "logEvent";
    
    @Override
    public boolean execute(
            final String action,
            JSONArray args,
            final CallbackContext callbackContext
    ) throws JSONException {
        if (LOG_SCREEN_CHANGE.equals(action)) {
            // When checkArgs rejects the arguments, control falls through to the shared return
            // false at the end of execute.
            if (checkArgs(1, args, callbackContext)) {
                logScreenChange(args.getString(0));
                return true;
            }
        } else if (LOG_EVENT.equals(action)) {
            if (checkArgs(2, args, callbackContext)) {
                // getJSONObject throws JSONException when the second argument is not a JSON
                // object, and that exception propagates out of execute.
                logEvent(args.getString(0), args.getJSONObject(1));
                return true;
            }
        }
        // Reached both for unknown actions and for known actions whose argument check failed.
        return false;
    }

    private void logEvent(String event, JSONObject data) throws JSONException {
        getAnalyticsInstance().logEvent(event, jsonToBundle(data));
    }

    private void logScreenChange(final String route) {
        // setCurrentScreen is posted to the UI thread, so it runs after execute has already
        // returned true; the route string becomes the screen name and the class override is null.
        cordova.getActivity().runOnUiThread(new Runnable() {
           @Override
           public void run() {
              getAnalyticsInstance().setCurrentScreen(cordova.getActivity(), route, null);
           }
        });
    }

    private FirebaseAnalytics getAnalyticsInstance() {
        return FirebaseAnalytics.getInstance(cordova.getActivity());
    }

    /**
     * Convert json structure to bundle.
     *
     * @param json json object to convert to bundle.
     * @return bundle generated from json object.
     */
    private static Bundle jsonToBundle(JSONObject json) throws JSONException {
        Bundle result = new Bundle();
        if(json != null) {
            // Every value is stored with getString, so non-string values arrive in the Bundle as
            // text; for example {"count": 3} becomes key "count" with value "3". A null json
            // yields an empty Bundle.
            for (String key: Plugin.<String>toIterable(json.keys())) {
                result.putString(key, json.getString(key));
            }
        }
        return result;
    }
}
