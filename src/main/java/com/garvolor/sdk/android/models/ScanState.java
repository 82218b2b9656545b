/*
 * Capture state for one document. It pairs a DocumentScanData with one ScanImage for the front and
 * one for the back, both created empty in the constructor so neither is null, plus a metadata JSON
 * object that starts null. getState picks a side's image by ScanManager.PageSide, in the same way
 * as DocumentScanData.getSide.
 */
package com.garvolor.sdk.android.models;

import com.garvolor.sdk.android.activities.manager.ScanManager;

import org.json.JSONObject;

public class ScanState {

    private ScanImage backState;
    private ScanImage frontState;
    private DocumentScanData scan;
    private JSONObject metadata;

    public ScanState(DocumentScanData scan) {
        this.scan = scan;
        frontState = new ScanImage();
        backState = new ScanImage();
        metadata = null;
    }

    public ScanImage getBackState() {
        return backState;
    }

    /**
     * FRONT and BACK map to the two images; any other value, including null, returns null.
     */
    public ScanImage getState(ScanManager.PageSide pageSide) {
        if (pageSide == ScanManager.PageSide.FRONT) {
            return getFrontState();
        } else if (pageSide == ScanManager.PageSide.BACK) {
            return getBackState();
        }
        return null;
    }

    public DocumentScanData getScan() {
        return scan;
    }

    public ScanImage getFrontState() {
        return frontState;
    }

    public JSONObject getMetadata() {
        return metadata;
    }
}
