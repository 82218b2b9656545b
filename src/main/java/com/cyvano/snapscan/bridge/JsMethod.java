/*
 * Contract for a message the native side sends to the web page.
 */
package com.cyvano.snapscan.bridge;

import org.json.JSONObject;

public interface JsMethod {
    String getName();

    JSONObject payload();
}
