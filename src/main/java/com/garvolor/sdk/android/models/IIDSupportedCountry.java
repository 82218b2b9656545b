/*
 * Immutable pair of a country's ISO code and its display name, both fixed at construction.
 */
package com.garvolor.sdk.android.models;

public class IIDSupportedCountry {
    public final String isoCode;
    public final String displayName;

    public IIDSupportedCountry(String isoCode, String displayName) {
        this.isoCode = isoCode;
        this.displayName = displayName;
    }
}
