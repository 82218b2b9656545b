/*
 * Pairs outbound JavaScript messages with the page's registration of a handler for the same name,
 * so messages sent before the page is ready are not lost. registerJsMethod marks a name as ready
 * and flushes a held message. sendJavascript delivers at once for ready names and otherwise holds
 * the message. Every method synchronises on the class, so the shared map is never touched
 * concurrently. Once a name is registered it stays so until clearRegistry drops every entry.
 */
package com.cyvano.snapscan.bridge;

import com.cyvano.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.apache.cordova.CordovaWebView;

public final class RegisteredCallbackHandler {

    private static final String TAG = "RegisteredCallbackHandler";

    /**
     * Keyed by JsMethod.getName(). An entry may exist because of a registration or because of an
     * early message, whichever came first.
     */
    private static final Map<String, CallbackEntry> registeredCallbacks = new HashMap<>();

    private RegisteredCallbackHandler() {
    }

    public static synchronized void clearRegistry() {
        registeredCallbacks.clear();
    }

    public static synchronized void registerJsMethod(CordovaWebView webView, String name) {
        CallbackEntry callbackEntry = registeredCallbacks.get(name);
        if (callbackEntry == null) {
            Log.d(TAG, "registerJsMethod: %s: creating new entry", name);

            callbackEntry = new CallbackEntry();
            // A name registered before any message has nothing to flush, so it is only marked
            // ready.
            callbackEntry.registerJs();
            registeredCallbacks.put(name, callbackEntry);
        } else {
            Log.d(TAG, "registerJsMethod: %s", name);

            callbackEntry.registerJs();
            // Registering again, or registering after a message was held, sends the pending
            // message exactly once and clears it.
            JsMethod jsMethod = callbackEntry.getAndClearCallback();
            if (jsMethod != null) {
                Log.d(TAG, "registerJsMethod: %s: sending saved message", name);
                webView.sendJavascript(JsMethodBuilder.buildMessage(jsMethod));
            }
        }
    }

    public static synchronized void sendJavascript(CordovaWebView webView, JsMethod callback) {
        CallbackEntry callbackEntry = registeredCallbacks.get(callback.getName());
        if (callbackEntry != null) {
            if (callbackEntry.isJsRegistered()) {
                Log.d(TAG, "sendJavascript: %s: sending message", callback.getName());
                webView.sendJavascript(JsMethodBuilder.buildMessage(callback));
            } else {
                Log.d(TAG, "sendJavascript: %s: saving message", callback.getName());
                // Only one message is held per name, so a later unsent message replaces an earlier
                // one.
                callbackEntry.saveCallback(callback);
            }
        } else {
            Log.d(TAG, "sendJavascript: %s: new entry, saving message", callback.getName());
            // The new entry is not marked registered and holds the message until registerJsMethod
            // for this name flushes it.
            callbackEntry = new CallbackEntry(callback);
            registeredCallbacks.put(callback.getName(), callbackEntry);
        }
    }

    private static class CallbackEntry {
        private JsMethod callback;
        private boolean jsRegistered;

        public CallbackEntry() {
        }

        public CallbackEntry(JsMethod callback) {
            this.callback = callback;
        }

        public void saveCallback(JsMethod callback) {
            this.callback = callback;
        }

        public JsMethod getAndClearCallback() {
            JsMethod callback = this.callback;
            this.callback = null;
            return callback;
        }

        public boolean isJsRegistered() {
            return jsRegistered;
        }

        public void registerJs() {
            this.jsRegistered = true;
        }
    }
}
