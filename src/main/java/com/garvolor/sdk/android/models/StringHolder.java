/*
 * Mutable box for one String value, which stays null until setValue is called.
 */
package com.garvolor.sdk.android.models;

public class StringHolder {
    private String value = null;
    private String tag = null;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
