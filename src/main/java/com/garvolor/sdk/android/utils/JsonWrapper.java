/*
 * Wraps one value as a parsed JSONObject, a parsed JSONArray or a raw value, chosen by the
 * constructor from the value's text. Callers read the parsed form through the getters, or one
 * value through getValue and toString. An empty wrapper gives a new empty wrapper from getValue
 * and "" from toString. fromPairs builds a JSONObject from alternating keys and values and unwraps
 * wrappers into their parsed form.
 */
package com.garvolor.sdk.android.utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonWrapper {

    private JSONObject jsonObject;
    private JSONArray jsonArray;
    private Object rawValue;

    public static JsonWrapper of(Object value) {

        // value must not be null. Its text is parsed again, so a JSONObject or JSONArray argument
        // gives a newly parsed copy and any other type is kept as a raw String.
        String json = value.toString();
        return new JsonWrapper(json);
    }

    public static JSONObject fromPairs(Object... keyValuePairs) {

        JSONObject returnConfigs = new JSONObject();
        // Arguments must alternate a String key and its value, so the count must be even.
        for (int i = 0; i < keyValuePairs.length; i = i + 2) {

            try {

                String key = (String) keyValuePairs[i];
                Object value = keyValuePairs[i + 1];

                // If it's a JsonWrapper, extract the value
                if (JsonWrapper.class.isInstance(value)) {
                    // An array wins over an object. A wrapper that holds only a raw value is put
                    // as the wrapper itself.
                    if (((JsonWrapper) value).getJsonArray() != null)
                        value = ((JsonWrapper) value).getJsonArray();

                    else if (((JsonWrapper) value).getJsonObject() != null)
                        value = ((JsonWrapper) value).getJsonObject();
                }

                // Null becomes JSONObject.NULL so the key stays present. A JSONException from put
                // only skips that pair.
                returnConfigs.put(key, (value == null) ? JSONObject.NULL : value);

            } catch (JSONException e) { e.printStackTrace(); }
        }

        return returnConfigs;
    }

    public JsonWrapper(Object value) {

        // An ArrayList becomes a JSONArray whose text starts with "[", so it ends up in jsonArray
        // below.
        if (ArrayList.class.isInstance(value))
            value = new JSONArray((ArrayList) value);

        if (value == null)
            rawValue = null;

        else if (value.toString().trim().startsWith("{")) // JSON_OBJECT
            try {

                // If parsing fails, every field stays null and the wrapper counts as empty.
                jsonObject = new JSONObject(value.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

        else if (value.toString().trim().startsWith("[")) // JSON_ARRAY
            try {

                jsonArray = new JSONArray(value.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

        else
            rawValue = value; // Simple element
    }

    private Object resolveValue() {

        if (rawValue != null)
            return rawValue;
        else if (jsonObject != null)
            return jsonObject.toString();
        else if (jsonArray != null)
            return jsonArray.toString();


        return null;
    }

    public JSONArray getJsonArray() {
        return jsonArray;
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }

    /**
     * Also true when the value's text is "null", as for JSONObject.NULL or the string "null".
     */
    public boolean isEmpty() {
        return (
                rawValue == null
                        && jsonArray == null
                        && jsonObject == null
        ) || (
                String.valueOf(getValue()).equals("null")
        );
    }

    public Object getValue() {

        // An empty wrapper yields a new empty wrapper rather than null, so getValue().toString()
        // gives "" instead of throwing.
        return (resolveValue() != null) ? resolveValue() : new JsonWrapper(null);
    }

    @Override
    public String toString() {
        return isEmpty() ? "" : getValue().toString();
    }
}
