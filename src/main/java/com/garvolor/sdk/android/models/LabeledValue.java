/*
 * Immutable key and value string pair exposed only through getters.
 */
package com.garvolor.sdk.android.models;

public class LabeledValue {
    private final String key;
    private final String value;

    public LabeledValue(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
