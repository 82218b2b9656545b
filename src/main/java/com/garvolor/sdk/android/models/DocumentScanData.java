/*
 * Immutable description of one scannable document: its identifiers, page count, type code and a
 * PageLayout for each side. All fields are public and final, set once in the constructor, and
 * getSide picks a side by ScanManager.PageSide.
 */
package com.garvolor.sdk.android.models;

import com.garvolor.sdk.android.activities.manager.ScanManager;

public class DocumentScanData {
    public final String id;
    public final String documentName;
    public final String documentType;
    public final String documentCode;
    public final int pages;
    public final PageLayout frontSide;
    public final PageLayout backSide;
    // The document's type code ("0" to "7"), which picks the capture screen's layout and prompts.
    public final String typeCode;

    public DocumentScanData(String id, String documentName, String documentType, String documentCode, int pages, PageLayout frontSide, PageLayout backSide, String typeCode) {
        this.id = id;
        this.documentName = documentName;
        this.documentType = documentType;
        this.documentCode = documentCode;
        this.pages = pages;
        this.frontSide = frontSide;
        this.backSide = backSide;
        this.typeCode = typeCode;
    }

    /**
     * Returns frontSide for FRONT and backSide for BACK; any other value, including null, yields
     * null, so callers must handle a missing side.
     */
    public PageLayout getSide(ScanManager.PageSide pageSide) {
        if (pageSide == ScanManager.PageSide.FRONT) {
            return frontSide;
        } else if (pageSide == ScanManager.PageSide.BACK) {
            return backSide;
        }
        return null;
    }
}
