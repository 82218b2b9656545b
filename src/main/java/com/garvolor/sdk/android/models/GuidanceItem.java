package com.garvolor.sdk.android.models;

/** One cell of a walkthrough guidance grid: an example image and the text under it. */
public class GuidanceItem {
    private final int imageResId;
    private final int textResId;

    public GuidanceItem(int imageResId, int textResId) {
        this.imageResId = imageResId;
        this.textResId = textResId;
    }

    public int getImageResId() {
        return imageResId;
    }

    public int getTextResId() {
        return textResId;
    }
}
