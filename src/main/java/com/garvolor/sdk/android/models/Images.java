/*
 * Serializable accessor with no state of its own that reads the selected document's front or back
 * ScanImage from the SdkManager singleton on every call. Each ScanImage is turned into a Bitmap
 * through DataUtils.getModelBitmap.
 */
package com.garvolor.sdk.android.models;

import android.graphics.Bitmap;

import com.garvolor.sdk.android.storage.SdkManager;
import com.garvolor.sdk.android.utils.DataUtils;

import java.io.Serializable;

public class Images implements Serializable {

    /**
     * Reads the current selection each time, so the result follows whichever document is selected
     * when called, not when this object was made.
     */
    public Bitmap getBackImage() {
        ScanImage modelPage = SdkManager.getInstance().getDocumentRegistry().getSelectedDocument().getBackState();
        return DataUtils.getModelBitmap(modelPage);
    }

    public Bitmap getFrontImage() {
        ScanImage modelPage = SdkManager.getInstance().getDocumentRegistry().getSelectedDocument().getFrontState();
        return DataUtils.getModelBitmap(modelPage);
    }
}
