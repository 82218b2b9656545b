/*
 * Cordova entry point through which the page announces that it can receive a named callback.
 */
package com.cyvano.snapscan.plugins;

import com.cyvano.snapscan.bridge.RegisteredCallbackHandler;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;

public class CallbackRegistry extends Plugin {

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        // Returns true for "register" even when arguments are invalid, because checkArgs has
        // already reported the error to the page.
        if ("register".equals(action)) {
            if (checkArgs(1, args, callbackContext)) {
                String jsMethodName = args.getString(0);
                register(jsMethodName, callbackContext);
            }

            return true;
        }
        // Other actions return false, which makes Cordova report them as unsupported.
        return false;
    }

    private void register(String jsMethodName, CallbackContext callbackContext) {
        RegisteredCallbackHandler.registerJsMethod(webView, jsMethodName);
        callbackContext.success();
    }
}
