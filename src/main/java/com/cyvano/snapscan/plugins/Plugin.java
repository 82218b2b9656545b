/*
 * Base class for the app's Cordova plugins. It checks arguments, requests runtime permissions, and
 * routes native-to-page messages through RegisteredCallbackHandler so they wait for the page's
 * registration. It also offers small JSON and iteration helpers.
 */
package com.cyvano.snapscan.plugins;

import android.content.pm.PackageManager;

import com.cyvano.snapscan.bridge.JsMethod;
import com.cyvano.snapscan.bridge.RegisteredCallbackHandler;
import com.cyvano.util.PermissionsHelper;

import java.util.Arrays;
import java.util.Iterator;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Plugin extends CordovaPlugin {

    /**
     * JSONArray.isNull is also true for indexes past the end, so short arrays fail too. For
     * example, args ["a"] with a minimum of 2 report "Expected argument 1 to be non-Null." and
     * return false.
     */
    protected boolean checkArgs(int minArgumentsCount, JSONArray args, CallbackContext callbackContext) {
        for (int i = 0; i < minArgumentsCount; ++i) {
            if (args.isNull(i)) {
                callbackContext.error(String.format("Expected argument %s to be non-Null.", i));
                return false;
            }
        }

        return true;
    }

    protected boolean hasPermission(PermissionsHelper.Type type) {
        return PermissionsHelper.hasPermission(cordova.getActivity(), type);
    }

    /**
     * When PermissionsHelper reports an unsupported SDK, no prompt is shown and the subclass
     * receives an immediate all-granted result through the same callback.
     */
    protected void requestPermission(int requestCode, PermissionsHelper.Type type) {
        if (PermissionsHelper.usingSupportedSdk()) {
            cordova.requestPermissions(this, requestCode, type.manifestPermissions);
        } else {
            onRequestPermissionGranted(requestCode, type);
        }
    }

    private void onRequestPermissionGranted(int requestCode, PermissionsHelper.Type type) {
        try {
            // One PERMISSION_GRANTED entry per manifest permission; a type with two permissions
            // yields [GRANTED, GRANTED].
            int[] grantResults = new int[type.manifestPermissions.length];
            Arrays.fill(grantResults, PackageManager.PERMISSION_GRANTED);
            onRequestPermissionResult(requestCode, type.manifestPermissions, grantResults);
        } catch (JSONException ignore) {
            // Nothing to handle.
        }
    }

    /**
     * Messages go through the registry instead of straight to the web view, so they are held until
     * the page registers this name.
     */
    protected void sendJavascriptCallback(JsMethod callback) {
        RegisteredCallbackHandler.sendJavascript(webView, callback);
    }

    /**
     * Returns an {@link Iterable} that exposes the given iterator; it can only be iterated once.
     */
    public static <T> Iterable<T> toIterable(final Iterator<?> iterator) {
        // Every call to iterator() returns the same instance, so a second loop sees nothing.
        return new Iterable<T>() {

            @Override
            @SuppressWarnings("unchecked")
            public Iterator<T> iterator() {
                return (Iterator<T>) iterator;
            }
        };
    }

    public static void optPutString(JSONObject parent, String name, String value) throws JSONException {
        // Empty strings are skipped just like null, so "" never creates a key.
        if (value != null && !value.isEmpty())
            parent.putOpt(name, value);
    }

    public static JSONObject getOrAdd(JSONObject parent, String name) {
        // optJSONObject returns null for a missing key or a non-object value, so such a value is
        // replaced by a new empty object.
        JSONObject child = parent.optJSONObject(name);
        if (child == null) {
            child = new JSONObject();
            try { parent.put(name, child); }
            catch (Exception ignored) {}
        }
        return child;
    }
}
