/*
 * Exposes runtime-permission checks to JavaScript. execute maps four action names to handlers,
 * converting the first argument from a shorthand name to a PermissionsHelper Type. Queries answer
 * synchronously with a one-element JSON array. requestPermission instead answers success
 * immediately and reports the outcome later through onRequestPermissionResult, matched by request
 * code.
 */
package com.cyvano.snapscan.plugins.permissions;

import androidx.core.content.PermissionChecker;

import com.cyvano.snapscan.bridge.JsMethodBuilder;
import com.cyvano.snapscan.plugins.Plugin;
import com.cyvano.util.PermissionsHelper;
import com.cyvano.util.PermissionsHelper.Type;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;

public class PermissionsService extends Plugin {
    /**
     * Tags requests made here so that onRequestPermissionResult can tell them apart from other
     * permission results passed to this plugin.
     */
    private static final int REQUEST_CODE_WEB_PERMISSION = 273;

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        switch (action) {
            case "requestPermission":
                // Each recognised action returns true even when checkArgs rejects the arguments,
                // so only an unknown action name yields false.
                if (checkArgs(1, args, callbackContext)) {
                    requestPermission(nameToPermissionType(args.getString(0)), callbackContext);
                }
                return true;
            case "hasPermission":
                if (checkArgs(1, args, callbackContext)) {
                    hasPermission(nameToPermissionType(args.getString(0)), callbackContext);
                }
                return true;
            case "shouldExplainPermissionRequest":
                if (checkArgs(1, args, callbackContext)) {
                    shouldExplainPermissionRequest(nameToPermissionType(args.getString(0)), callbackContext);
                }
                return true;
            case "openPermissionSettings":
                if (checkArgs(1, args, callbackContext)) {
                    openPermissionSettings(nameToPermissionType(args.getString(0)), callbackContext);
                }
                return true;
        }
        return false;
    }

    private Type nameToPermissionType(String permissionName) {
        return Type.fromShorthandName(permissionName);
    }

    private void hasPermission(Type type, CallbackContext callbackContext){
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(hasPermission(type)) ;
        callbackContext.success(jsonArray);
    }

    private void requestPermission(Type type,  CallbackContext callbackContext){
        // The callback only confirms the request was started; the grant decision arrives
        // asynchronously in onRequestPermissionResult.
        this.requestPermission(REQUEST_CODE_WEB_PERMISSION, type);
        callbackContext.success();
    }

    @Override
    public void onRequestPermissionResult(
        int requestCode,
        String[] permissions,
        int[] grantResults
    ) throws JSONException {
        super.onRequestPermissionResult(requestCode, permissions, grantResults);
        // An empty grantResults array sends nothing. Otherwise only the first permission is
        // reported, as its Type name plus whether it was granted.
        if(requestCode == REQUEST_CODE_WEB_PERMISSION && grantResults.length != 0) {
            sendJavascriptCallback(
                JsMethodBuilder.receivePermissionRequestResult(
                    Type.fromManifestName(permissions[0]).name(),
                    grantResults[0] == PermissionChecker.PERMISSION_GRANTED
                )
            );
        }
    }

    private void shouldExplainPermissionRequest(Type type, CallbackContext callbackContext) {
        // The boolean goes back in a one-element array, the same shape that hasPermission returns.
        boolean shouldExplain = PermissionsHelper.shouldExplainPermissionRequest(
            cordova.getActivity(),
            type
        );
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(shouldExplain);
        callbackContext.success(jsonArray);
    }

    private void openPermissionSettings(Type type, CallbackContext callbackContext) {
        PermissionsHelper.openPermissionSettings(cordova.getActivity());
        callbackContext.success();
    }
}
