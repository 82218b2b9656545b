/*
 * Cordova plugin exposing the system clipboard to JavaScript through "copy" and "paste" actions.
 * copy places the first argument on the clipboard as a plain-text clip and acknowledges with an
 * empty success. paste answers with the text of the first clip item, or null when the clipboard
 * holds no plain-text clip.
 */
package com.cyvano.snapscan.plugins.clipboard;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;

import com.cyvano.snapscan.plugins.Plugin;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;

public class ClipboardManager extends Plugin {
    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        if ("copy".equals(action)) {
            // If checkArgs rejects the arguments nothing is copied, yet execute still returns
            // true.
            if (checkArgs(1, args, callbackContext)) {
                copy(args.getString(0), callbackContext);
            }
        } else if ("paste".equals(action)) {
            paste(callbackContext);
        } else {
            return false;
        }
        return true;
    }

    private void copy(String value, CallbackContext callbackContext) {
        newApiCopy(value);
        callbackContext.success();
    }

    private void paste(CallbackContext callbackContext) throws JSONException {
        callbackContext.success(newApiPaste());
    }

    private void newApiCopy(String value) {
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager)
                cordova.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("SnapScan", value));
    }

    private String newApiPaste() {
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager)
                cordova.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = clipboard.getPrimaryClip();

        // Only clips whose description advertises text/plain are read, and only their first item;
        // an item without text also yields null.
        if (clipData != null && clipData.getDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
            ClipData.Item item = clipData.getItemAt(0);
            if (item != null && item.getText() != null) {
                return item.getText().toString();
            }
        }

        return null;
    }
}
