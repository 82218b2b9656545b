/*
 * Immutable pair of a document identifier and its display name, both fixed at construction.
 */
package com.garvolor.sdk.android.models;

public class IIDSupportedDocument {
    public final String id;
    public final String displayName;

    public IIDSupportedDocument(String id, String displayName) {
        this.id = id;
        this.displayName = displayName;
    }
}
