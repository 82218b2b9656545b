/*
 * Opens this app's listing in the device's store app when the web side calls "rate". If no store
 * app can handle the link, it opens the store's web page instead. execute hands off to rate, which
 * reads the package name and then works on a Cordova pool thread: it builds the store-app intent,
 * starts it, and on ActivityNotFoundException switches to the browser intent. The callback gets
 * success once either activity has started, or an error when Config.isHuawei() leaves no browser
 * intent to try.
 */
package com.cyvano.snapscan.plugins.ratings;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.cyvano.snapscan.config.Config;
import com.cyvano.snapscan.plugins.Plugin;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;

public class AppRatingDialog extends Plugin {
    @Override
    public boolean execute(String name, JSONArray args, final CallbackContext callback) throws JSONException {
        // Any other action returns false, so Cordova reports it as unknown; args are never read.
        if (!name.equals("rate")) {
            return false;
        }
        rate(callback);
        return true;
    }

    private void rate(final CallbackContext callback) {
        // The package name is read on the calling thread, before the work moves to the pool
        // thread.
        final String packageName = cordova.getActivity().getApplicationContext().getPackageName();
        cordova.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                Intent intent = buildStoreAppIntent(packageName);
                // These flags keep the store screen out of the back stack and open it as a
                // separate document task rather than on top of this app's activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                try {
                    cordova.getActivity().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // no store app installed; fall back to the store web page
                    intent = buildStoreBrowserIntent(packageName);
                    // Huawei builds have no web fallback, so this reports an error to the
                    // callback.
                    if (intent == null) {
                        callback.error("No store app available");
                        return;
                    }
                    // The fallback gets the same flags, so both paths open the store screen the
                    // same way.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                    cordova.getActivity().startActivity(intent);
                }
                callback.success();
            }
        });
    }

    private static Intent buildStoreAppIntent(String packageName) {
        String uriStr = Config.isHuawei() ? "appmarket://details?id=": "market://details?id=";
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uriStr + packageName));
    }

    private static Intent buildStoreBrowserIntent(String packageName) {
        if (Config.isHuawei()) {
            return null;
        }
        String uriStr = "https://play.google.com/store/apps/details?id=" + packageName;
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uriStr));
    }
}
