package com.microblink.recognizers.blinkid.germany.combined;

import android.os.Parcel;
import android.os.Parcelable;

import com.microblink.recognizers.blinkid.CombinedRecognizerSettings;
import com.microblink.recognizers.blinkid.germany.back.GermanIDBackSideRecognizerSettings;
import com.microblink.recognizers.blinkid.germany.front.GermanIDFrontSideRecognizerSettings;
import com.microblink.recognizers.blinkid.germany.old.front.GermanOldIDRecognizerSettings;
import com.microblink.recognizers.blinkid.germany.passport.GermanPassportRecognizerSettings;
import com.microblink.recognizers.settings.image.ImageExtensionFactors;
import com.microblink.secured.SecuredSettings;

/**
 * Settings for the Germany ID combined recognizer.
 */
public class GermanIDCombinedRecognizerSettings extends CombinedRecognizerSettings implements SecuredSettings {

    /**
     * These constants alias the per-document recognizers' image names, which the combined result
     * turns into its lookup keys; they cannot drift from their sources.
     */
    public static final String FACE_IMAGE_NAME_PASSPORT =
            GermanPassportRecognizerSettings.FACE_IMAGE_NAME;
    public static final String SIGNATURE_IMAGE_NAME_PASSPORT =
            GermanPassportRecognizerSettings.SIGNATURE_IMAGE_NAME;
    public static final String FULL_DOCUMENT_IMAGE_PASSPORT =
            GermanPassportRecognizerSettings.FULL_DOCUMENT_IMAGE;

    public static final String FACE_IMAGE_NAME_FRONT =
            GermanIDFrontSideRecognizerSettings.FACE_IMAGE_NAME;
    public static final String SIGNATURE_IMAGE_NAME_FRONT =
            GermanIDFrontSideRecognizerSettings.SIGNATURE_IMAGE_NAME;
    public static final String FULL_DOCUMENT_IMAGE_FRONT =
            GermanIDFrontSideRecognizerSettings.FULL_DOCUMENT_IMAGE;

    public static final String FACE_IMAGE_NAME_OLD = GermanOldIDRecognizerSettings.FACE_IMAGE_NAME;
    public static final String SIGNATURE_IMAGE_NAME_OLD = GermanOldIDRecognizerSettings.SIGNATURE_IMAGE_NAME;
    public static final String FULL_DOCUMENT_IMAGE_OLD = GermanOldIDRecognizerSettings.FULL_DOCUMENT_IMAGE;

    /**
     * The back side contributes only a full document image, so there is no face or signature name
     * for it.
     */
    public static final String FULL_DOCUMENT_IMAGE_BACK = GermanIDBackSideRecognizerSettings.FULL_DOCUMENT_IMAGE;

    /**
     * Android looks up this public static CREATOR field; the Parcel constructor decides how the
     * fields are read.
     */
    public static final Parcelable.Creator<GermanIDCombinedRecognizerSettings> CREATOR = new Parcelable.Creator<GermanIDCombinedRecognizerSettings>() {
        @Override
        public GermanIDCombinedRecognizerSettings createFromParcel(Parcel in) {
            return new GermanIDCombinedRecognizerSettings(in);
        }

        @Override
        public GermanIDCombinedRecognizerSettings[] newArray(int size) {
            return new GermanIDCombinedRecognizerSettings[size];
        }
    };

    /**
     * Default constructor.
     *
     * @see CombinedRecognizerSettings
     */
    public GermanIDCombinedRecognizerSettings() {
        // No Java field mirrors any of these settings; the native object is the only copy, so it
        // is created before anything else.
        nativeContext = nativeConstruct();
    }

    /**
     * Set whether an image of face region of the document should be returned in the
     * {@link GermanIDCombinedRecognitionResult}.
     *
     * @param shouldReturn true if image should be retrieved, false otherwise.
     */
    public void setReturnFaceImage(boolean shouldReturn) {
        nativeSetReturnFaceImage(nativeContext, shouldReturn);
    }

    /**
     * Obtain whether an image of face region should be returned in
     * {@link GermanIDCombinedRecognitionResult}
     *
     * @return true if image will be returned, false otherwise
     */
    public boolean shouldReturnFaceImage() {
        return nativeShouldReturnFaceImage(nativeContext);
    }

    /**
     * Set whether face image should be in encoded or raw format.
     *
     * @param shouldEncodeFaceImage true if face image should be in encoded format, false if it should be in raw format.
     */
    public void setEncodeFaceImage(boolean shouldEncodeFaceImage) {
        nativeSetEncodeFaceImage(nativeContext, shouldEncodeFaceImage);
    }

    /**
     * There is a setter for this as well
     * @return value indicating whether face image should be in encoded or raw format.
     * @see #setEncodeFaceImage(boolean)
     */
    public boolean shouldEncodeFaceImage() {
        return nativeShouldEncodeFaceImage(nativeContext);
    }

    /**
     * Set whether an image of signature region of the document should be returned in the
     * {@link GermanIDCombinedRecognitionResult}.
     *
     * @param shouldReturn true if image should be retrieved, false otherwise.
     */
    public void setReturnSignatureImage(boolean shouldReturn) {
        nativeSetReturnSignatureImage(nativeContext, shouldReturn);
    }

    /**
     * Obtain whether an image of signature region should be returned in
     * {@link GermanIDCombinedRecognitionResult}
     *
     * @return true if image will be returned, false otherwise
     */
    public boolean shouldReturnSignatureImage() {
        return nativeShouldReturnSignatureImage(nativeContext);
    }

    /**
     * Set whether signature image should be in encoded or raw format.
     *
     * @param shouldEncodeSignatureImage true if signature image should be in encoded format, false if it should be in raw format.
     */
    public void setEncodeSignatureImage(boolean shouldEncodeSignatureImage) {
        nativeSetEncodeSignatureImage(nativeContext, shouldEncodeSignatureImage);
    }

    /**
     * Obtain whether signature image should be encoded or raw.
     *
     * @return true if signature image should be in encoded format, false if signature image should be in raw format.
     */
    public boolean shouldEncodeSignatureImage() {
        return nativeShouldEncodeSignatureImage(nativeContext);
    }

    /**
     * Set whether an image of the whole document should be returned in the
     * {@link GermanIDCombinedRecognitionResult}.
     *
     * @param shouldReturn true if image should be retrieved, false otherwise.
     */
    public void setReturnFullDocumentImage(boolean shouldReturn) {
        nativeSetReturnFullDocumentImage(nativeContext, shouldReturn);
    }

    /**
     * Obtain whether an image of the whole document should be returned in
     * {@link GermanIDCombinedRecognitionResult}
     *
     * @return true if image will be returned, false otherwise
     */
    public boolean shouldReturnFullDocumentImage() {
        return nativeShouldReturnFullDocumentImage(nativeContext);
    }

    /**
     * Set whether full document image should be in encoded or raw format.
     *
     * @param shouldEncodeFullDocumentImag true if full document image should be in encoded format,
     *                                     false if full document image should be in raw format.
     */
    public void setEncodeFullDocumentImag(boolean shouldEncodeFullDocumentImag) {
        // Callers use this name as spelled; its matching getter is shouldEncodeFullDocumentImage.
        nativeSetEncodeFullDocumentImage(nativeContext, shouldEncodeFullDocumentImag);
    }

    /**
     * Obtain whether full document image should be encoded or raw.
     *
     * @return true if full document image should be in encoded format, false if full document
     * image should be in raw format.
     */
    public boolean shouldEncodeFullDocumentImage() {
        return nativeShouldEncodeFullDocumentImage(nativeContext);
    }

    /**
     * Set whether the recognizer should detect glare on the image.
     *
     * @param shouldDetectGlare true if glare should be detected
     */
    public void setDetectGlare(boolean shouldDetectGlare) {
        nativeSetDetectGlare(nativeContext, shouldDetectGlare);
    }

    /**
     * There is a setter for this as well
     * @return value indicating whether the recognizer will detect glare on the image
     * @see #setDetectGlare(boolean)
     */
    public boolean shouldDetectGlare() {
        return nativeShouldDetectGlare(nativeContext);
    }

    /**
     * Set whether recognition result should be signed.
     *
     * @param shouldSignData true if recognition result should be signed.
     */
    public void setSignData(boolean shouldSignData) {
        // Only the flag is recorded on the native object here.
        nativeSetSignData(nativeContext, shouldSignData);
    }

    /**
     * Obtain whether recognition result should be signed.
     *
     * @return true if recognition result should be signed, false otherwise.
     */
    public boolean shouldSignData() {
        return nativeShouldSignData(nativeContext);
    }

    /**
     * Set the factors that define segmenting of camera image when full document image is being extracted.
     * @param factors Factors which define extension of returned, segmented image
     */
    public void setFullDocumentImageExtensionFactors(ImageExtensionFactors factors) {
        // The factors are flattened to an array before the native call; a null argument throws
        // NullPointerException.
        nativeSetFullDocumentImageExtensionFactors(nativeContext, factors.serializeToArray());
    }

    /**
     * @return Extension factors used by this recognizer
     * @see GermanIDCombinedRecognizerSettings#setFullDocumentImageExtensionFactors(ImageExtensionFactors)
     */
    public ImageExtensionFactors getFullDocumentImageExtensionFactors() {
        return ImageExtensionFactors.createFromArray(nativeGetFullDocumentImageExtensionFactors(nativeContext));
    }

    private native static long nativeConstruct();

    private native static void nativeSetReturnFaceImage(long nativeContex, boolean shouldReturn);

    private native static boolean nativeShouldReturnFaceImage(long nativeContext);

    private native static void nativeSetEncodeFaceImage(long nativeContext, boolean shouldEncode);

    private native static boolean nativeShouldEncodeFaceImage(long nativeContext);

    private native static void nativeSetReturnSignatureImage(long nativeContext, boolean shouldReturn);

    private native static boolean nativeShouldReturnSignatureImage(long nativeContext);

    private native static void nativeSetEncodeSignatureImage(long nativeContext, boolean shouldEncode);

    private native static boolean nativeShouldEncodeSignatureImage(long nativeContext);

    private native static void nativeSetReturnFullDocumentImage(long nativeContext, boolean shouldReturn);

    private native static boolean nativeShouldReturnFullDocumentImage(long nativeContext);

    private native static void nativeSetEncodeFullDocumentImage(long nativeContext, boolean shouldEncode);

    private native static boolean nativeShouldEncodeFullDocumentImage(long nativeContext);

    private native static void nativeSetDetectGlare(long nativeContext, boolean detectGlare);

    private native static boolean nativeShouldDetectGlare(long nativeContext);

    private native static void nativeSetSignData(long nativeContext, boolean shouldSignData);

    private native static boolean nativeShouldSignData(long nativeContext);

    private native static void nativeSetFullDocumentImageExtensionFactors(long nativeContext, float[] factors);

    private native static float[] nativeGetFullDocumentImageExtensionFactors(long nativeContext);

    /**
     * The read order must mirror writeToParcel exactly: return face, return signature, return full
     * document, encode face, encode signature, encode full document, sign data, detect glare, then
     * the factors. This differs from the order the setters are declared in, so follow
     * writeToParcel, not the class layout.
     */
    private GermanIDCombinedRecognizerSettings(Parcel in) {
        // The native object has to exist before the setters below can write into it.
        nativeContext = nativeConstruct();
        // One byte per flag; only 1 reads as true, any other value as false.
        nativeSetReturnFaceImage(nativeContext, in.readByte() == 1);
        nativeSetReturnSignatureImage(nativeContext, in.readByte() == 1);
        nativeSetReturnFullDocumentImage(nativeContext, in.readByte() == 1);
        nativeSetEncodeFaceImage(nativeContext, in.readByte() == 1);
        nativeSetEncodeSignatureImage(nativeContext, in.readByte() == 1);
        nativeSetEncodeFullDocumentImage(nativeContext, in.readByte() == 1);
        // Sign data precedes glare on both sides. Both are single bytes, so swapping only these
        // two lines silently exchanges the settings instead of failing.
        nativeSetSignData(nativeContext, in.readByte() == 1);
        nativeSetDetectGlare(nativeContext, in.readByte() == 1);
        // readFloatArray throws when the stored length is not four, so the native getter in
        // writeToParcel must always return four factors.
        float[] factors = new float[4];
        in.readFloatArray(factors);
        nativeSetFullDocumentImageExtensionFactors(nativeContext, factors);
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // A new setting must be added to this method and to the Parcel constructor at the same
        // position, or every value after it is read into the wrong setting.
        out.writeByte(nativeShouldReturnFaceImage(nativeContext) ? (byte) 1 : (byte) 0);
        out.writeByte(nativeShouldReturnSignatureImage(nativeContext) ? (byte) 1 : (byte) 0);
        out.writeByte(nativeShouldReturnFullDocumentImage(nativeContext) ? (byte) 1 : (byte) 0);
        out.writeByte(nativeShouldEncodeFaceImage(nativeContext) ? (byte) 1 : (byte) 0);
        out.writeByte(nativeShouldEncodeSignatureImage(nativeContext) ? (byte) 1 : (byte) 0);
        out.writeByte(nativeShouldEncodeFullDocumentImage(nativeContext) ? (byte) 1: (byte) 0);
        out.writeByte(nativeShouldSignData(nativeContext) ? (byte) 1 : (byte) 0);
        out.writeByte(nativeShouldDetectGlare(nativeContext) ? (byte) 1 : (byte) 0);
        // The length of the array from the native getter is written into the parcel, and the
        // constructor accepts only four.
        out.writeFloatArray(nativeGetFullDocumentImageExtensionFactors(nativeContext));
    }
}
