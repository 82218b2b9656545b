/*
 * Loads typefaces from Android font resources or asset files and applies them to TextViews. Each
 * public method packs its arguments into an Object array for dispatch, which selects one private
 * handler from its three int arguments. The handlers also advance the shared static counter and
 * state, each stored modulo 128. They log load failures under TAG before rethrowing them.
 */
package com.jallelor.sdk.core.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.jallelor.sdk.core.logging.Logger;

public class FontLoader {
    private static int counter = 1;
    private static final String TAG = "while";
    private static int state;

    private static Object createResourceTypeface(Object[] objArr) {
        Context context = (Context) objArr[0];
        int intValue = ((Number) objArr[1]).intValue();
        int i = 2 % 2;
        int i1 = counter;
        // This reduces to counter + 3, so state becomes (counter + 3) % 128, and the parity of
        // that sum selects the branch below.
        int i2 = (i1 ^ 3 | i1 & 3) << 1;
        int i3 = -(~i1 & 3 | i1 & ~3);
        int i4 = ((i2 | i3) << 1) - (i3 ^ i2);
        state = i4 % 128;
        int i5 = i4 % 2;
        Typeface typefaceRes;
        // ResourcesCompat.getFont receives the context and resource id; any RuntimeException here
        // is logged and replaced by one with a fixed message.
        try {
            if (i5 == 0) {
                typefaceRes = ResourcesCompat.getFont(context, intValue);
            } else {
                ResourcesCompat.getFont(context, intValue);
                throw null;
            }
        } catch (RuntimeException unused) {
            Logger.dispatch(new Object[]{TAG, "Font resource not found"}, -627895517, 627895517, (int) System.currentTimeMillis());
            throw new RuntimeException("Font resource not found");
        }
        int i6 = state;
        // This equals state + 87, so counter becomes (state + 87) % 128.
        int i7 = (i6 & 0x57) + (i6 | 0x57);
        counter = i7 % 128;
        if (i7 % 2 == 0) {
            int i8 = 36 / 0;
        }
        return typefaceRes;
    }

    private static Object createAssetTypeface(Object[] objArr) {
        Context context = (Context) objArr[0];
        String str = (String) objArr[1];
        int i = 2 % 2;
        // state becomes (counter + 85) % 128, and the parity of counter + 85 is tested after the
        // asset loads.
        int i1 = counter + 85;
        state = i1 % 128;
        AssetManager assets = context.getAssets();
        Typeface createFromAsset;
        try {
            // A RuntimeException thrown while creating the typeface from the asset is logged and
            // rethrown with the asset path in its message.
            createFromAsset = Typeface.createFromAsset(assets, str);
            if (i1 % 2 != 0) {
                int i2 = 1 / 0;
            }
        } catch (RuntimeException unused) {
            Logger.dispatch(new Object[]{TAG, String.format("Font asset not found %s", new Object[]{str})}, -627895517, 627895517, (int) System.currentTimeMillis());
            throw new RuntimeException(String.format("Font asset not found %s", new Object[]{str}));
        }
        int i3 = counter;
        int i4 = i3 + 111;
        state = i4 % 128;
        int i5 = i4 % 2;
        // These lines equal counter + 11, so the state assignment that follows replaces the
        // (counter + 111) % 128 just stored.
        int i6 = i3 | 0xb;
        int i7 = i6 << 1;
        int i8 = -(~(i3 & 0xb) & i6);
        int i9 = ((i7 | i8) << 1) - (i8 ^ i7);
        state = i9 % 128;
        int i10 = i9 % 2;
        return createFromAsset;
    }

    private static Object applyTypeface(Object[] objArr) {
        TextView textView = (TextView) objArr[0];
        Typeface typeface = (Typeface) objArr[1];
        int i0 = 2 % 2;
        int i1 = counter + 3;
        state = i1 % 128;
        if (i1 % 2 != 0) {
            throw null;
        }
        // A null TextView skips the styling and goes straight to the final state update.
        if (textView != null) {
            textView.setTypeface(typeface);
            int paintFlags = textView.getPaintFlags();
            // With f as the flags, the mask expression reduces to f | 128 and keeps the other
            // bits; flags of 1 become 129.
            int i = paintFlags & 128;
            // Turns on subpixel text positioning
            textView.setPaintFlags((~i & paintFlags | 128) & (~i | paintFlags));
            int i2 = counter;
            int i3 = i2 ^ 0x1d;
            int i4 = (i2 & 0x1d | i3) << 1;
            int i5 = -i3;
            int i6 = (i4 & i5) + (i4 | i5);
            state = i6 % 128;
            int i7 = i6 % 2;
        }
        int i8 = counter;
        // This equals counter + 7, so state becomes (counter + 7) % 128.
        int i9 = ((i8 ^ 7 | i8 & 7) << 1) - (~i8 & 7 | i8 & ~7);
        state = i9 % 128;
        if (i9 % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return null;
    }

    /**
     * Passes the resource id as the third selector argument, while loadAssetFont and setFont pass
     * the current time truncated to int.
     */
    public static Typeface loadResourceFont(Context context, int i) {
        return (Typeface) dispatch(new Object[]{context, Integer.valueOf(i)}, -1898017632, 1898017634, i);
    }

    public static Typeface loadAssetFont(Context context, String str) {
        return (Typeface) dispatch(new Object[]{context, str}, 1284072601, -1284072601, (int) System.currentTimeMillis());
    }

    public static void setFont(TextView textView, Typeface typeface) {
        dispatch(new Object[]{textView, typeface}, 1611236731, -1611236730, (int) System.currentTimeMillis());
    }

    // Picks the handler from the encoded selector arguments: 1 applies, 2 loads a resource, otherwise loads an asset.
    public static Object dispatch(Object[] objArr, int i, int i2, int i3) {
        int i4 = ~i2;
        int i5 = ~(i3 | i2);
        int i6 = i * -391 + i2 * -195 + (~(i4 | i) | i5) * -196 + (i2 | i) * 392 + (~(~i | i4) | i5) * 196;
        if (i6 != 1) {
            return i6 != 2 ? createAssetTypeface(objArr) : createResourceTypeface(objArr);
        }
        return applyTypeface(objArr);
    }

    static {
        // Computes 1 + 0x33 = 52 in masked form, so state starts at 52 while counter starts at 1.
        int i = 1 & 0x33;
        int i1 = 1 ^ 0x33 | i;
        int i2 = ((i | i1) << 1) - (i ^ i1);
        state = i2 % 128;
        int i3 = i2 % 2;
    }
}
