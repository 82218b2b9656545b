/*
 * Configures recognition of the front side of a German ID by keeping every option in a native
 * settings object that is reached through nativeHandle. Both the public constructor and the parcel
 * constructor create that object with nativeConstruct. Each public setter and getter forwards to
 * one native call, so this class holds no Java-side copy of any option. Parceling writes four flag
 * bytes and then the extension factor array, and the parcel constructor reads them back in that
 * same order into a new native object.
 */
package com.microblink.recognizers.blinkid.germany.front;

import android.os.Parcel;
import android.os.Parcelable;

import com.microblink.recognizers.settings.RecognizerSettings;
import com.microblink.recognizers.settings.image.ImageExtensionFactors;
import com.microblink.secured.DocumentImageSettings;

public class GermanIDFrontSideRecognizerSettings extends RecognizerSettings implements DocumentImageSettings {

    /**
     * The three image names are computed once, at class load, by passing the same "GermanIDFront"
     * key to three helpers.
     */
    public static final String FACE_IMAGE_NAME = faceImageName("GermanIDFront");
    public static final String SIGNATURE_IMAGE_NAME = signatureImageName("GermanIDFront");
    public static final String FULL_DOCUMENT_IMAGE = fullDocumentImageName("GermanIDFront");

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
        // The factors are turned into a float array before they reach native code, so a null
        // argument throws here before any native call is made.
        nativeSetFullDocumentImageExtensionFactors(nativeHandle, factors.serializeToArray());
    }

    /**
     * @return {@link ImageExtensionFactors} describing how full document image should be extracted.
     * @see #setFullDocumentImageExtensionFactors(ImageExtensionFactors)
     */
    public ImageExtensionFactors getFullDocumentImageExtensionFactors() {
        // The float array stored on the native side is converted back into an
        // ImageExtensionFactors, so setting and getting round-trips through serializeToArray and
        // createFromArray.
        return ImageExtensionFactors.createFromArray(
                         nativeGetFullDocumentImageExtensionFactors(nativeHandle));
    }

    /**
     * Constructs a new GermanIDFrontSideRecognizerSettings
     */
    public GermanIDFrontSideRecognizerSettings() {
        // Every accessor passes nativeHandle to native code, so it has to be set here before any
        // setter or getter runs.
        this.nativeHandle = nativeConstruct();
    }


    // parcel implementation


    /**
     * deserialization adapter
     */
    public static final Parcelable.Creator<GermanIDFrontSideRecognizerSettings> CREATOR = new Parcelable.Creator<GermanIDFrontSideRecognizerSettings>() {
        @Override
        public GermanIDFrontSideRecognizerSettings createFromParcel(Parcel in) {
            return new GermanIDFrontSideRecognizerSettings(in);
        }

        @Override
        public GermanIDFrontSideRecognizerSettings[] newArray(int size) {
            return new GermanIDFrontSideRecognizerSettings[size];
        }
    };


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order face, signature, full document, glare, then factors is the contract with the
        // parcel constructor, and changing one side alone shifts every value read. True is written
        // as 1 and false as 0.
        dest.writeByte((byte) (nativeShouldDisplayFaceImage(nativeHandle) ? 1 : 0));
        dest.writeByte((byte) (nativeShouldDisplaySignatureImage(nativeHandle) ? 1 : 0));
        dest.writeByte((byte) (nativeShouldDisplayFullDocumentImage(nativeHandle) ? 1 : 0));
        dest.writeByte((byte) (nativeShouldDetectGlare(nativeHandle) ? 1 : 0));
        // The parcel constructor reads this array into a preallocated four-element array, and
        // Parcel.readFloatArray needs the stored length to match, so the native array must hold
        // exactly four values.
        dest.writeFloatArray(nativeGetFullDocumentImageExtensionFactors(nativeHandle));
    }

    private GermanIDFrontSideRecognizerSettings(Parcel parcel) {
        // Options are restored by value into a freshly constructed native object, and no handle is
        // read from the parcel.
        nativeHandle = nativeConstruct();
        // Only a byte equal to 1 becomes true, which matches the 1/0 encoding used by
        // writeToParcel.
        nativeSetDisplayFaceImage(nativeHandle, parcel.readByte() == 1);
        nativeSetDisplaySignatureImage(nativeHandle, parcel.readByte() == 1);
        nativeSetDisplayFullDocumentImage(nativeHandle, parcel.readByte() == 1);
        nativeSetDetectGlare(nativeHandle, parcel.readByte() == 1);
        // Four slots match the length that writeToParcel stores. If the parcel holds a different
        // length, readFloatArray throws instead of filling the array.
        float[] factors = new float[4];
        parcel.readFloatArray(factors);
        nativeSetFullDocumentImageExtensionFactors(nativeHandle, factors);
    }


    // native methods
    private static native long nativeConstruct();
    /**
     * Every native method takes as its first argument the handle returned by nativeConstruct, and
     * each set/should pair writes and reads the same native option.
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
