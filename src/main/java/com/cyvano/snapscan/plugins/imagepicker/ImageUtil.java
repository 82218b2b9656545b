/*
 * Holds static helpers for the image picker. They decode a content URI into a Bitmap and encode a
 * Bitmap as single-line Base64 JPEG. They also build a uCrop request that crops to a square of at
 * most 500 by 500 pixels. That request writes to a fixed file in the cache directory and then
 * reads the crop's output URI.
 */
package com.cyvano.snapscan.plugins.imagepicker;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.util.Base64;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.cyvano.snapscan.lib.R;
import com.yalantis.ucrop.UCrop;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class ImageUtil
{
    public static Bitmap getBitmapFromUri(Uri uri, Context context) throws FileNotFoundException
    {
        // openInputStream throws FileNotFoundException when the URI cannot be opened, and callers
        // rely on that. decodeStream returns null when the data is not a decodable image.
        InputStream inputStream = context.getContentResolver().openInputStream(uri);
        try
        {
            return BitmapFactory.decodeStream(inputStream);
        }
        finally
        {
            // Close errors are ignored because decoding has already finished.
            if (inputStream != null)
            {
                try
                {
                    inputStream.close();
                }
                catch (IOException ignored)
                {
                }
            }
        }
    }

    public static String convertBitmapToBase64(Bitmap bitmap)
    {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // The image is re-encoded at quality 100, so the Base64 output can be larger than the
        // quality-50 file uCrop saved.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream.toByteArray();

        // NO_WRAP leaves out line breaks, so the string fits on one line in the JavaScript call.
        return Base64.encodeToString(byteArray, Base64.NO_WRAP);
    }

    public static UCrop buildUCrop(Uri sourceUri, Context context)
    {
        // The fixed file name means each crop overwrites the previous result.
        Uri destinationUri = Uri.fromFile(new File(context.getCacheDir(), "image.cropped.jpg"));
        UCrop uCrop;
        uCrop = UCrop.of(sourceUri, destinationUri);
        uCrop = uCrop.withOptions(getUCropOptions(context));
        // The crop is forced to 1:1 and scaled down to at most 500 by 500, so a 900 by 900
        // selection comes out at 500 by 500 and a 300 by 300 one stays 300 by 300.
        uCrop = uCrop.withAspectRatio(1, 1);
        uCrop = uCrop.withMaxResultSize(500, 500);

        return uCrop;
    }

    public static Uri getUriFromUCropIntent(@Nullable Intent intent)
    {
        return UCrop.getOutput(intent);
    }

    private static UCrop.Options getUCropOptions(Context context)
    {
        UCrop.Options uCropOptions = new UCrop.Options();
        uCropOptions.setToolbarColor(Color.WHITE);
        uCropOptions.setStatusBarColor(ContextCompat.getColor(context, R.color.status_bar_primary_dark));
        uCropOptions.setActiveWidgetColor(ContextCompat.getColor(context, R.color.default_blue));
        uCropOptions.setToolbarWidgetColor(ContextCompat.getColor(context, R.color.default_blue));
        setCompressionParameters(uCropOptions);

        return uCropOptions;
    }

    private static void setCompressionParameters(UCrop.Options uCropOptions)
    {
        uCropOptions.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        // Sets how uCrop saves the cropped file: JPEG at quality 50.
        uCropOptions.setCompressionQuality(50);
    }
}
