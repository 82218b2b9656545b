/*
 * Configures recognition of the old German ID by holding its options in a native settings object
 * whose handle, nativeHandle, is created by nativeConstruct in both constructors. The public
 * accessors each wrap a single native call, so option values live only on the native side. To
 * parcel the settings, writeToParcel stores the face, signature, full document and glare flags as
 * bytes, followed by the extension factor array. The private parcel constructor reads those values
 * back in that exact order into a new native object.
 */
package com.microblink.recognizers.blinkid.germany.old.front;

import android.os.Parcel;
import android.os.Parcelable;

import com.microblink.recognizers.settings.RecognizerSettings;
import com.microblink.recognizers.settings.image.ImageExtensionFactors;
import com.microblink.secured.DocumentImageSettings;

/** Settings object for recognizing the old German ID.
 *  By modifying this object, you can configure the recognition of the old German ID.
 */
public class GermanOldIDRecognizerSettings extends RecognizerSettings implements DocumentImageSettings {


    /**
     * The three image names are derived at class load from the single key "GermanOldID", which the
     * helpers combine into separate face, signature and full document names.
     */
    public static final String FACE_IMAGE_NAME = faceImageName("GermanOldID");
    public static final String SIGNATURE_IMAGE_NAME = signatureImageName("GermanOldID");
    public static final String FULL_DOCUMENT_IMAGE = fullDocumentImageName("GermanOldID");

    /** Enable/disable extraction of the face image. */
    public void setDisplayFaceImage(boolean displayFaceImage) {
       nativeSetDisplayFaceImage(nativeHandle, displayFaceImage);
    }

    public boolean shouldDisplayFaceImage() {
        return nativeShouldDisplayFaceImage(nativeHandle);
    }

    /** Enable/disable extraction of the signature image. */
    public void setDisplaySignatureImage(boolean displaySignatureImage) {
        nativeSetDisplaySignatureImage(nativeHandle, displaySignatureImage);
    }

    public boolean shouldDisplaySignatureImage() {
        return nativeShouldDisplaySignatureImage(nativeHandle);
    }

    /**
     * Enable/disable extraction of the full document image.
     */
    public void setDisplayFullDocumentImage(boolean displayFullDocumentImage) {
        nativeSetDisplayFullDocumentImage(nativeHandle, displayFullDocumentImage);
    }

    public boolean shouldDisplayFullDocumentImage() {
        return nativeShouldDisplayFullDocumentImage(nativeHandle);
    }

    /**
     * Enable/disable detection of glare.
     */
    public void setDetectGlare(boolean detectGlare) {
        nativeSetDetectGlare(nativeHandle, detectGlare);
    }

    public boolean shouldDetectGlare() {
        return nativeShouldDetectGlare(nativeHandle);
    }

    /**
     * @param factors define how full document image will be extracted
     */
    public void setFullDocumentImageExtensionFactors(ImageExtensionFactors factors) {
        // serializeToArray flattens the factors into the float array that the native setter
        // expects, and a null argument fails at that call before native code is reached.
        nativeSetFullDocumentImageExtensionFactors(nativeHandle, factors.serializeToArray());
    }

    /**
     * @return {@link ImageExtensionFactors} describing how full document image should be extracted.
     * @see #setFullDocumentImageExtensionFactors(ImageExtensionFactors)
     */
    public ImageExtensionFactors getFullDocumentImageExtensionFactors() {
        // Rebuilds an ImageExtensionFactors from the float array held natively, which is the
        // inverse of the conversion done in the setter.
        return ImageExtensionFactors.createFromArray(
                         nativeGetFullDocumentImageExtensionFactors(nativeHandle));
    }

    /**
     * Constructs a new GermanOldIDRecognizerSettings
     */
    public GermanOldIDRecognizerSettings() {
        // Accessors are only usable after this assignment, because each one hands nativeHandle to
        // its native counterpart.
        this.nativeHandle = nativeConstruct();
    }


    // parcel implementation


    /**
     * deserialization adapter
     */
    public static final Parcelable.Creator<GermanOldIDRecognizerSettings> CREATOR = new Parcelable.Creator<GermanOldIDRecognizerSettings>() {
        @Override
        public GermanOldIDRecognizerSettings createFromParcel(Parcel in) {
            return new GermanOldIDRecognizerSettings(in);
        }

        @Override
        public GermanOldIDRecognizerSettings[] newArray(int size) {
            return new GermanOldIDRecognizerSettings[size];
        }
    };


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each flag is written as a single byte, 1 for true and 0 for false, in the order face,
        // signature, full document, glare. The parcel constructor relies on that order and that
        // encoding.
        dest.writeByte((byte) (nativeShouldDisplayFaceImage(nativeHandle) ? 1 : 0));
        dest.writeByte((byte) (nativeShouldDisplaySignatureImage(nativeHandle) ? 1 : 0));
        dest.writeByte((byte) (nativeShouldDisplayFullDocumentImage(nativeHandle) ? 1 : 0));
        dest.writeByte((byte) (nativeShouldDetectGlare(nativeHandle) ? 1 : 0));
        // The factor array is written last. Its length must be four, because the parcel
        // constructor preallocates four floats and readFloatArray rejects a length mismatch.
        dest.writeFloatArray(nativeGetFullDocumentImageExtensionFactors(nativeHandle));
    }

    private GermanOldIDRecognizerSettings(Parcel parcel) {
        // A fresh native object receives the parcelled values one by one, and the parcel carries
        // option values but never a handle.
        nativeHandle = nativeConstruct();
        // A byte reads as true only when it equals 1, which mirrors writeToParcel.
        nativeSetDisplayFaceImage(nativeHandle, parcel.readByte() == 1);
        nativeSetDisplaySignatureImage(nativeHandle, parcel.readByte() == 1);
        nativeSetDisplayFullDocumentImage(nativeHandle, parcel.readByte() == 1);
        nativeSetDetectGlare(nativeHandle, parcel.readByte() == 1);
        // The size of four has to equal the stored array length, or readFloatArray throws.
        float[] factors = new float[4];
        parcel.readFloatArray(factors);
        nativeSetFullDocumentImageExtensionFactors(nativeHandle, factors);
    }


    // native methods
    private static native long nativeConstruct();
    /**
     * All of these natives act on the object identified by the handle from nativeConstruct, and
     * each set/should pair shares one native option.
     */
    private static native void nativeSetDisplayFaceImage(long nativeHandle, boolean doIt);
    private static native boolean nativeShouldDisplayFaceImage(long nativeHandle);
    private static native void nativeSetDisplaySignatureImage(long nativeHandle, boolean doIt);
    private static native boolean nativeShouldDisplaySignatureImage(long nativeHandle);
    private static native void nativeSetFullDocumentImageExtensionFactors(long nativeHandle,
                                                                          float[] extensionFactors);
    private static native float[] nativeGetFullDocumentImageExtensionFactors(long nativeHandle);
    private static native void nativeSetDisplayFullDocumentImage(long nativeHandle, boolean doIt);
    private static native boolean nativeShouldDisplayFullDocumentImage(long nativeHandle);
    private static native void nativeSetDetectGlare(long nativeHandle, boolean doIt);
    private static native boolean nativeShouldDetectGlare(long nativeHandle);
}
