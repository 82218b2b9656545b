package com.garvolor.sdk.android.models;

import android.graphics.Bitmap;

import com.garvolor.sdk.android.utils.SdkUtils;

/** A model that stores an image and metadata about it. */
public class Image {
  /**
   * Both fields start as null until their setters are called.
   */
  private Bitmap bitmap = null;
  private String quality = null;

  /**
   * Returns an empty string, never null, when no bitmap has been set.
   */
  public String getBase64() {
    if (getBitmap() == null) {
      return "";
    }
    // Encoded as the SDK encodes its other document images, at the bitmap's own size.
    return SdkUtils.bitmapToBase64(getBitmap(), new DocumentSize(getBitmap().getWidth(), getBitmap().getHeight()));
  }

  public Bitmap getBitmap() {
    return bitmap;
  }

  public String getQuality() {
    return quality;
  }

  public void setBitmap(Bitmap bitmap) {
    this.bitmap = bitmap;
  }

  public void setQuality(String quality) {
    this.quality = quality;
  }
}
