/*
 * Reads typed values from org.json objects and arrays without letting lookup exceptions escape,
 * turning each failure into a fallback value (-1, null, "" or a caller default), and decodes
 * Base64 strings into a Bitmap or a Drawable. getIntSafe and intToString work as a pair: the -1
 * that marks a missing int becomes null text.
 */
package com.garvolor.sdk.android.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.Base64;

import com.garvolor.sdk.android.models.ScanImage;

import java.io.ByteArrayInputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Helper methods for reading values from JSON responses and decoding images.
 */
public class DataUtils {

    /**
     * Returns -1 when data is null, the member is absent or the value is not numeric, so a stored
     * -1 reads the same as a missing one.
     */
    public static int getIntSafe(JSONObject data, String member) {
        try {
            return data.getInt(member);
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * A null image gives null rather than an exception, so callers can pass an optional ScanImage
     * straight through.
     */
    public static Bitmap getModelBitmap(ScanImage image) {
        if (image != null) {
            return image.getImage();
        } else {
            return null;
        }
    }

    /**
     * An empty string returns null without decoding; otherwise the Base64 bytes go straight to
     * BitmapFactory, which gives null for bytes it cannot read as an image.
     */
    public static Bitmap decodeBase64Bitmap(String bitmapEncoding) {
        if (!bitmapEncoding.isEmpty()) {
            byte[] bitmapData = Base64.decode(bitmapEncoding, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bitmapData, 0, bitmapData.length);
        }
        return null;
    }

    public static Drawable decodeBase64Drawable(Context context, String imageEncoded) {
        // An empty string returns null without decoding, and the stream is closed only after
        // createFromResourceStream has finished reading it.
        if(!imageEncoded.equals("")) {
            ByteArrayInputStream stream = new ByteArrayInputStream(Base64.decode(imageEncoded.getBytes(), Base64.DEFAULT));
            Drawable d = Drawable.createFromResourceStream(context.getResources(), null, stream, null, null);
            try {
                stream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return d;
        }
        return null;
    }

    public static String intToString(int value) {
        // Undoes getIntSafe's fallback: -1 maps to null and any other value to its decimal text,
        // e.g. 42 becomes "42".
        return value == -1 ? null : String.valueOf(value);
    }

    public static String jsonToString(JSONObject json) {
        return json == null ? "" : json.toString();
    }

    /**
     * Tries the candidates in order and returns the first one present, so earlier names win; null
     * data, null candidates or no match give "".
     */
    public static String getFirstString(JSONObject data, String... candidates) {
        if (data != null && candidates != null) {
            for (String candidate : candidates) {
                try {
                    return data.getString(candidate);
                } catch (Exception e) {
                    // Try the next name
                }
            }
        }
        return "";
    }

    /**
     * Returns null and prints the trace when the array is null, the index is out of range or the
     * element is not an object.
     */
    public static JSONObject getObjectAt(JSONArray array, int index) {
        try {
            return array.getJSONObject(index);

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Stops at the first element that is not an object, or at the first exception the callback
     * throws; callbacks already made for earlier elements stand, and the error is only printed.
     */
    public static void forEachObject(JSONArray array, JsonObjectCallback callback) {
        try {
            for (int i = 0; i <= array.length() - 1; i++) {
                callback.accept(array.getJSONObject(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only names[0] is read and any later names are not consulted; null data, null or empty names,
     * or a missing or non-boolean value return defaultValue.
     */
    public static boolean getBooleanSafe(JSONObject data, boolean defaultValue, String... names) {
        if (data != null && names != null && names.length > 0) {
            String valueName = names[0];
            try {
                return data.getBoolean(valueName);
            } catch (Exception e) {
                // Fall back to the default value
            }
        }
        return defaultValue;
    }

    public interface JsonObjectCallback {
        void accept(JSONObject obj);
    }
    /**
     * Gives null when json is null, the name is absent or the value is not an array.
     */
    public static JSONArray getArraySafe(JSONObject json, String name) {
        try {
            return json.getJSONArray(name);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Gives null when json is null, the name is absent or the value is not an object.
     */
    public static JSONObject getObjectSafe(JSONObject json, String name) {
        try {
            return json.getJSONObject(name);
        } catch (Exception e) {
            return null;
        }
    }
}
