/*
 * Turns a byte count into a label in whole MB, KB or bytes, and describes encoded image data by
 * that label plus the pixel size BitmapFactory decodes from it.
 */
package com.garvolor.sdk.android.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImageUtils {
    /**
     * Units truncate: 1536 gives k = 1 and m = 0, so "1 KB"; a size of 0 returns null, and a null
     * argument throws on unboxing.
     */
    public static String formatSize(Long size) {
        String hrSize = null;

        long b = size;
        long k = size / 1024;
        long m = (k / 1024);

        if (m != 0) {
            hrSize = m + " MB";
        } else if (k != 0) {
            hrSize = k + " KB";
        } else if (b != 0) {
            hrSize = b + " BYTES";
        }

        return hrSize;
    }

    public static String describeImage(byte[] data) {
        Bitmap theImage = BitmapFactory.decodeByteArray(data, 0, data.length);
        int width = theImage.getWidth();
        int height = theImage.getHeight();

        return "Size: " + formatSize((long)data.length) + " res: " + width + " x " + height;
    }
}
