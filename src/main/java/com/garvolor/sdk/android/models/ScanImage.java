/*
 * Mutable holder for one captured page, made of a Bitmap and its DocumentSize. getBase64 encodes
 * the two together through SdkUtils.bitmapToBase64.
 */
package com.garvolor.sdk.android.models;

import android.graphics.Bitmap;

import com.garvolor.sdk.android.utils.SdkUtils;

public class ScanImage {

    /**
     * Starts null. ScanState creates an empty ScanImage for each side, so both fields stay null
     * until the capture flow calls the setters.
     */
    private Bitmap image = null;
    private DocumentSize size = null;

    /**
     * Yields an empty string unless both the image and the size have been set.
     */
    public String getBase64() {
        if (this.getImage() != null && this.getSize() != null) {
            return SdkUtils.bitmapToBase64(this.getImage(), this.getSize());
        }
        return "";
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public void setSize(DocumentSize size) {
        this.size = size;
    }

    public Bitmap getImage() {
        return image;
    }

    public DocumentSize getSize() {
        return size;
    }
}
