package com.microblink.recognizers.blinkid.germany.back;

import android.os.Parcel;
import android.os.Parcelable;

import com.microblink.recognizers.settings.RecognizerSettings;
import com.microblink.recognizers.settings.image.ImageExtensionFactors;
import com.microblink.secured.SecuredSettings;

/**
 * Settings for the German ID back side recognizer.
 */
public class GermanIDBackSideRecognizerSettings extends RecognizerSettings implements SecuredSettings {

    /**
     * The combined settings reuse this constant as their back-side image name, so changing it also
     * changes the key the combined result looks up.
     */
    public static final String FULL_DOCUMENT_IMAGE =
            buildImageName("GermanIDBack");

    /**
     * Android rebuilds this class through a public static field named CREATOR; both methods only
     * delegate, and the field order is fixed by the Parcel constructor and writeToParcel.
     */
    public static final Parcelable.Creator<GermanIDBackSideRecognizerSettings> CREATOR = new Parcelable.Creator<GermanIDBackSideRecognizerSettings>() {
        @Override
        public GermanIDBackSideRecognizerSettings createFromParcel(Parcel in) {
            return new GermanIDBackSideRecognizerSettings(in);
        }

        @Override
        public GermanIDBackSideRecognizerSettings[] newArray(int size) {
            return new GermanIDBackSideRecognizerSettings[size];
        }
    };

    /**
     * Default constructor.
     * @see RecognizerSettings
     */
    public GermanIDBackSideRecognizerSettings() {
        // Every getter and setter passes nativeContext to native code, so it must hold a
        // constructed object before any of them runs.
        nativeContext = nativeConstruct();
    }

    /**
     * Set whether the full document image should be stored in the result.
     * @param shouldExtract should the full document image be extracted
     */
    public void setDisplayFullDocumentImage(boolean shouldExtract) {
        nativeSetDisplayFullDocumentImage(nativeContext, shouldExtract);
    }

    /**
     * There is a setter for this as well
     * @return value indicating whether the recognizer will extract the full document image
     * @see #setDisplayFullDocumentImage(boolean)
     */
    public boolean shouldDisplayFullDocumentImage() {
        return nativeShouldDisplayFullDocumentImage(nativeContext);
    }

    /**
     * Set whether the recognizer should detect glare on the image.
     * @param shouldDetect true if the recognizer should detect glare
     */
    public void setDetectGlare(boolean shouldDetect) {
        nativeSetDetectGlare(nativeContext, shouldDetect);
    }

    /**
     * Getter for value indicating whether glare detection is enabled
     * @return true if feature is enabled; false otherwise
     * @see #setDetectGlare(boolean)
     */
    public boolean shouldDetectGlare() {
        return nativeShouldDetectGlare(nativeContext);
    }

    /**
     * Set the factors that define segmenting of camera image when full document image is being extracted.
     * @param factors Factors which define extension of returned, segmented image
     */
    public void setFullDocumentImageExtensionFactors(ImageExtensionFactors factors) {
        // The factors object is flattened to a float array before it crosses to native code; a
        // null argument throws NullPointerException here.
        nativeSetFullDocumentImageExtensionFactors(nativeContext, factors.serializeToArray());
    }

    /**
     * @return Extension factors used by this recognizer
     * @see GermanIDBackSideRecognizerSettings#setFullDocumentImageExtensionFactors(ImageExtensionFactors)
     */
    public ImageExtensionFactors getFullDocumentImageExtensionFactors() {
        return ImageExtensionFactors.createFromArray(nativeGetFullDocumentImageExtensionFactors(nativeContext));
    }

    private native static long nativeConstruct();

    private native static void nativeSetDisplayFullDocumentImage(long nativeContext, boolean shouldExtract);

    private native static boolean nativeShouldDisplayFullDocumentImage(long nativeContext);

    private native static void nativeSetDetectGlare(long nativeContext, boolean detectGlare);

    private native static boolean nativeShouldDetectGlare(long nativeContext);

    private native static void nativeSetFullDocumentImageExtensionFactors(long nativeContext, float[] factors);

    private native static float[] nativeGetFullDocumentImageExtensionFactors(long nativeContext);

    /**
     * Fields are read in exactly the order writeToParcel writes them: full document flag, glare
     * flag, then the factors array. Reordering only one side shifts every later value.
     */
    private GermanIDBackSideRecognizerSettings(Parcel in) {
        // The native object has to exist before the setters below can store into it.
        nativeContext = nativeConstruct();
        // Each boolean travels as one byte; only 1 reads as true, any other byte value as false.
        nativeSetDisplayFullDocumentImage(nativeContext, in.readByte() == 1);
        nativeSetDetectGlare(nativeContext, in.readByte() == 1);
        // readFloatArray throws when the stored length differs from this array's length, so the
        // native getter must always yield exactly four factors.
        float[] factors = new float[4];
        in.readFloatArray(factors);
        nativeSetFullDocumentImageExtensionFactors(nativeContext, factors);
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The flags come from native state, not Java fields, so the parcel holds whatever the
        // native object currently has.
        out.writeByte(nativeShouldDisplayFullDocumentImage(nativeContext) ? (byte) 1 : (byte) 0);
        out.writeByte(nativeShouldDetectGlare(nativeContext) ? (byte) 1 : (byte) 0);
        out.writeFloatArray(nativeGetFullDocumentImageExtensionFactors(nativeContext));
    }
}
