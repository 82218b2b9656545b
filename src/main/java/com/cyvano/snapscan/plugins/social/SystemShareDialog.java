/*
 * Shows the system share chooser with text supplied by the web side. execute accepts only "send"
 * with an options object as its first argument. It first sends a kept-open NO_RESULT, then send
 * builds an ACTION_SEND intent on a pool thread, wraps it in a chooser and starts it. Success is
 * sent once the chooser activity has been started, not after the user picks a target.
 */
package com.cyvano.snapscan.plugins.social;

import android.content.Intent;

import com.cyvano.snapscan.plugins.Plugin;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SystemShareDialog extends Plugin {

    private static final String TAG = "SystemShareDialog";

    @Override
    public boolean execute(String action, JSONArray args, final CallbackContext callback) throws JSONException {
        if ("send".equals(action)) {
            if (checkArgs(1, args, callback)) {
                // keep the callback open until the chooser has been shown
                PluginResult pluginResult = new PluginResult(PluginResult.Status.NO_RESULT);
                pluginResult.setKeepCallback(true);
                callback.sendPluginResult(pluginResult);

                send(args.getJSONObject(0), callback);
            }
            // "send" returns true even when checkArgs rejects the arguments, so the action always
            // counts as handled.
            return true;
        }
        return false;
    }

    private void send(final JSONObject options, final CallbackContext callback) {
        cordova.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                Intent intent = buildShareIntent(options);
                // The chooser title is fixed text; the options object cannot change it.
                intent = Intent.createChooser(intent, "Share with...");
                cordova.getActivity().startActivity(intent);
                callback.success();
            }
        });
    }

    private static Intent buildShareIntent(JSONObject options) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // Only keys present in options are copied: {"text":"hi"} gives an intent with EXTRA_TEXT
        // "hi" and no subject, and a non-string value is stored as its string form.
        if (options.has("text")) {
            intent.putExtra(Intent.EXTRA_TEXT, options.optString("text"));
        }
        if (options.has("subject")) {
            intent.putExtra(Intent.EXTRA_SUBJECT, options.optString("subject"));
        }
        return intent;
    }
}
