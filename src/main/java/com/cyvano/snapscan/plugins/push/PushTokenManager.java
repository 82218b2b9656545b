/*
 * Answers the getPushToken action with a two-element JSON array of error then token. Without
 * Google Play Services it answers at once with an error message and a null token. Otherwise it
 * waits for PushService.requestPushToken and copies that result.
 */
package com.cyvano.snapscan.plugins.push;

import com.cyvano.snapscan.config.Config;
import com.cyvano.snapscan.plugins.Plugin;
import com.cyvano.util.Log;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;

public class PushTokenManager extends Plugin {

    private static final String TAG = PushTokenManager.class.getSimpleName();

    @Override
    public boolean execute(
        String action,
        JSONArray args,
        CallbackContext callbackContext
    ) throws JSONException {
        if ("getPushToken".equals(action)) {
            getPushToken(callbackContext);
            return true;
        }
        return false;
    }

    /**
     * Get the push token from the push service.
     * In case of error the error string is populated instead.
     */
    private void getPushToken(CallbackContext callbackContext) {
        JSONArray array = new JSONArray();
        // isGooglePlayServicesAvailable may show a resolution dialog, but this call still reports
        // unavailable immediately.
        if (Config.isHuawei() || !PushService.isGooglePlayServicesAvailable(cordova.getActivity())) {
            array.put("Google Play Services not available.").put(null);
            callbackContext.success(array);
        } else {
            PushService.getInstance().requestPushToken(result -> {
                // The array stays empty until here, so success is sent only from the listener,
                // once per request.
                array.put(result.getError()).put(result.getPushToken());
                Log.d(TAG, "Received token in push plugin");
                callbackContext.success(array);
            });
        }
    }

}
