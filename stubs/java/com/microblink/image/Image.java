package com.microblink.image;

import android.graphics.Bitmap;

/** Stand-in for the document-recognition SDK (no registry serves it): an image that its engine reports. */
public class Image {
    private final String name;
    private final ImageType type;
    private final double quality;
    private final Bitmap bitmap;

    public Image(String name, ImageType type, double quality, Bitmap bitmap) {
        this.name = name;
        this.type = type;
        this.quality = quality;
        this.bitmap = bitmap;
    }

    public String getImageName() {
        return name;
    }

    public ImageType getImageType() {
        return type;
    }

    public double getImageQuality() {
        return quality;
    }

    public Bitmap convertToBitmap() {
        return bitmap;
    }
}
