package com.garvolor.sdk.android.models;

/** Pixel size that a captured document image is scaled to before it is sent. */
public class DocumentSize {
    private final int width;
    private final int height;

    public DocumentSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
