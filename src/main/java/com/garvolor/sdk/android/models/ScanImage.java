package com.garvolor.sdk.android.models;

import android.graphics.Bitmap;

import com.garvolor.sdk.android.utils.SdkUtils;

public class ScanImage {

    private Bitmap image = null;
    private DocumentSize overlay = null;

    /**
     * Yields an empty string unless both the image and the overlay have been set.
     */
    public String getSummary() {
        if (this.getImage() != null && this.getOverlay() != null) {
            return SdkUtils.bitmapToBase64(this.getImage(), this.getOverlay());
        }
        return "";
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public void setOverlay(DocumentSize overlay) {
        this.overlay = overlay;
    }

    public Bitmap getImage() {
        return image;
    }

    public DocumentSize getOverlay() {
        return overlay;
    }
}
