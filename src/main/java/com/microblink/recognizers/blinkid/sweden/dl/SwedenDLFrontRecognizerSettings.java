package com.microblink.recognizers.blinkid.sweden.dl;

import android.os.Parcel;
import android.os.Parcelable;

import com.microblink.recognizers.settings.RecognizerSettings;
import com.microblink.secured.IIIlIIlIll;
import com.microblink.secured.IIllIllIII;

/**
 * Settings for Sweden DL front recognizer.
 */
public class SwedenDLFrontRecognizerSettings extends RecognizerSettings implements IIIlIIlIll {

    /**
     * All three image names are built from the same "SwedenDLFront" prefix, so changing it changes
     * every derived name at once.
     */
    public static final String FACE_IMAGE_NAME       = RecognizerSettings.getFaceImageName("SwedenDLFront");
    public static final String SIGNATURE_IMAGE_NAME      = RecognizerSettings.getSignatureImageName("SwedenDLFront");
    public static final String FULL_DOCUMENT_IMAGE = RecognizerSettings.getFullDocumentImageName("SwedenDLFront");
    /**
     * Constructs new SwedenDLFrontRecognizerSettings with default parameters
     */
    public SwedenDLFrontRecognizerSettings() {
        // Allocates a native settings object with default values. Every setter and getter below
        // works on that object through nativeHandle, so no setting is kept on the Java side.
        nativeHandle = nativeConstruct();
    }

    /**
     * Enables or disables extraction of Surname field.
     *
     * @param extract should the field be extracted
     */
    public void setExtractSurname(final boolean extract) {
        nativeSetExtractSurname(nativeHandle, extract);
    }

    /**
     * Should Surname field be extracted
     *
     * @return true if the field should be extracted
     */
    public boolean shouldExtractSurname() {
        return nativeShouldExtractSurname(nativeHandle);
    }

    /**
     * Enables or disables extraction of Name field.
     *
     * @param extract should the field be extracted
     */
    public void setExtractName(final boolean extract) {
        nativeSetExtractName(nativeHandle, extract);
    }

    /**
     * Should Name field be extracted
     *
     * @return true if the field should be extracted
     */
    public boolean shouldExtractName() {
        return nativeShouldExtractName(nativeHandle);
    }

    /**
     * Enables or disables extraction of Date of birth field.
     *
     * @param extract should the field be extracted
     */
    public void setExtractDateOfBirth(final boolean extract) {
        nativeSetExtractDateOfBirth(nativeHandle, extract);
    }

    /**
     * Should Date of birth field be extracted
     *
     * @return true if the field should be extracted
     */
    public boolean shouldExtractDateOfBirth() {
        return nativeShouldExtractDateOfBirth(nativeHandle);
    }

    /**
     * Enables or disables extraction of Date of issue field.
     *
     * @param extract should the field be extracted
     */
    public void setExtractDateOfIssue(final boolean extract) {
        nativeSetExtractDateOfIssue(nativeHandle, extract);
    }

    /**
     * Should Date of issue field be extracted
     *
     * @return true if the field should be extracted
     */
    public boolean shouldExtractDateOfIssue() {
        return nativeShouldExtractDateOfIssue(nativeHandle);
    }

    /**
     * Enables or disables extraction of Date of expiry field.
     *
     * @param extract should the field be extracted
     */
    public void setExtractDateOfExpiry(final boolean extract) {
        nativeSetExtractDateOfExpiry(nativeHandle, extract);
    }

    /**
     * Should Date of expiry field be extracted
     *
     * @return true if the field should be extracted
     */
    public boolean shouldExtractDateOfExpiry() {
        return nativeShouldExtractDateOfExpiry(nativeHandle);
    }

    /**
     * Enables or disables extraction of Issuing agency field.
     *
     * @param extract should the field be extracted
     */
    public void setExtractIssuingAgency(final boolean extract) {
        nativeSetExtractIssuingAgency(nativeHandle, extract);
    }

    /**
     * Should Issuing agency field be extracted
     *
     * @return true if the field should be extracted
     */
    public boolean shouldExtractIssuingAgency() {
        return nativeShouldExtractIssuingAgency(nativeHandle);
    }

    /**
     * Enables or disables extraction of Reference number field.
     *
     * @param extract should the field be extracted
     */
    public void setExtractReferenceNumber(final boolean extract) {
        nativeSetExtractReferenceNumber(nativeHandle, extract);
    }

    /**
     * Should Reference number field be extracted
     *
     * @return true if the field should be extracted
     */
    public boolean shouldExtractReferenceNumber() {
        return nativeShouldExtractReferenceNumber(nativeHandle);
    }

    /**
     * Enables or disables extraction of Licence categories field.
     *
     * @param extract should the field be extracted
     */
    public void setExtractLicenceCategories(final boolean extract) {
        nativeSetExtractLicenceCategories(nativeHandle, extract);
    }

    /**
     * Should Licence categories field be extracted
     *
     * @return true if the field should be extracted
     */
    public boolean shouldExtractLicenceCategories() {
        return nativeShouldExtractLicenceCategories(nativeHandle);
    }

    /**
     * Sets whether to provide face image of the document owner, as shown on the document.
     *
     * @param returnFaceImage should the face image be returned
     */
    public void setDisplayFaceImage(final boolean returnFaceImage) {
        nativeSetDisplayFaceImage(nativeHandle, returnFaceImage);
    }

    /**
     * @return whether to provide face image of the document owner, as shown on the document
     */
    public boolean shouldDisplayFaceImage() {
        return nativeShouldDisplayFaceImage(nativeHandle);
    }

    /**
     * Sets whether to provide full document front face image.
     *
     * @param returnFullDocument should the full document image be returned
     */
    public void setDisplayFullDocumentImage(final boolean returnFullDocument) {
        nativeSetDisplayFullDocumentImage(nativeHandle, returnFullDocument);
    }

    /**
     * @return whether to provide full document front face image
     */
    public boolean shouldDisplayFullDocumentImage() {
        return nativeShouldDisplayFullDocumentImage(nativeHandle);
    }

    /**
     * Sets whether to provide signature image of the document owner, as shown on the document.
     *
     * @param returnSignatureImage should the signature image be returned
     */
    public void setDisplaySignatureImage(final boolean returnSignatureImage) {
        nativeSetDisplaySignatureImage(nativeHandle, returnSignatureImage);
    }

    /**
     * @return whether to provide signature image of the document owner, as shown on the document.
     */
    public boolean shouldDisplaySignatureImage() {
        return nativeShouldDisplaySignatureImage(nativeHandle);
    }

    /**
     * Sets whether to perform glare detection.
     *
     * @param detectGlare should glare detection be performed
     */
    public void setDetectGlare(final boolean detectGlare) {
        nativeSetDetectGlare(nativeHandle, detectGlare);
    }

    /**
     * Sets the DPI for document image extraction. The value is validated before it is applied.
     *
     * @param documentImageDPI DPI used for document image extraction
     */
    public void setFullDocumentImageDPI(final int documentImageDPI) {
        // Runs before the native call, so the DPI reaches the native object only after this call
        // returns.
        IIllIllIII.llIIIlllll(documentImageDPI);
        nativeSetFullDocumentDPI(nativeHandle, documentImageDPI);
    }
    /**
     * @return current DPI for document image extraction
     */
    public int getFullDocumentImageDPI() {
        return nativeGetFullDocumentDPI(nativeHandle);
    }

    /**
     * @return whether to perform glare detection.
     */
    public boolean shouldDetectGlare() {
        return nativeShouldDetectGlare(nativeHandle);
    }

    /**
     * Android rebuilds instances from a parcel through this public static field, so it must keep
     * the name CREATOR.
     */
    public static final Parcelable.Creator<SwedenDLFrontRecognizerSettings> CREATOR = new Parcelable.Creator<SwedenDLFrontRecognizerSettings>() {
        public SwedenDLFrontRecognizerSettings createFromParcel(final Parcel in) {
            return new SwedenDLFrontRecognizerSettings(in);
        }

        // Only sizes the array; its slots start as null.
        public SwedenDLFrontRecognizerSettings[] newArray(final int size) {
            return new SwedenDLFrontRecognizerSettings[size];
        }
    };

    private SwedenDLFrontRecognizerSettings(final Parcel in) {
        // A fresh native object is created first, then each stored setting overwrites its default.
        // Any setting not carried in the parcel keeps the default value.
        this.nativeHandle = nativeConstruct();

        // read order must match the write order in writeToParcel
        nativeSetExtractName(nativeHandle, in.readByte() == 1);
        nativeSetExtractSurname(nativeHandle, in.readByte() == 1);
        // Flags travel as one byte each with 1 for true. Any other byte value reads back as false.
        nativeSetExtractDateOfBirth(nativeHandle, in.readByte() == 1);
        nativeSetExtractDateOfIssue(nativeHandle, in.readByte() == 1);
        nativeSetExtractDateOfExpiry(nativeHandle, in.readByte() == 1);
        nativeSetExtractIssuingAgency(nativeHandle, in.readByte() == 1);
        nativeSetExtractReferenceNumber(nativeHandle, in.readByte() == 1);
        nativeSetExtractLicenceCategories(nativeHandle, in.readByte() == 1);
        nativeSetDisplayFullDocumentImage(nativeHandle, in.readByte() == 1);
        // The DPI is the only int in the stream. Reading it with readByte, or moving it, would
        // shift every later flag.
        nativeSetFullDocumentDPI(nativeHandle, in.readInt());
        nativeSetDisplayFaceImage(nativeHandle, in.readByte() == 1);
        nativeSetDisplaySignatureImage(nativeHandle, in.readByte() == 1);
        nativeSetDetectGlare(nativeHandle, in.readByte() == 1);
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // write order must match the read order in the Parcel constructor
        dest.writeByte(nativeShouldExtractName(nativeHandle) ? (byte)1 : (byte)0);
        // Name is written before Surname, unlike the setter order in the class, and the
        // constructor reads them in this same order.
        dest.writeByte(nativeShouldExtractSurname(nativeHandle) ? (byte)1 : (byte)0);
        dest.writeByte(nativeShouldExtractDateOfBirth(nativeHandle) ? (byte)1 : (byte)0);
        dest.writeByte(nativeShouldExtractDateOfIssue(nativeHandle) ? (byte)1 : (byte)0);
        dest.writeByte(nativeShouldExtractDateOfExpiry(nativeHandle) ? (byte)1 : (byte)0);
        dest.writeByte(nativeShouldExtractIssuingAgency(nativeHandle) ? (byte)1 : (byte)0);
        dest.writeByte(nativeShouldExtractReferenceNumber(nativeHandle) ? (byte)1 : (byte)0);
        dest.writeByte(nativeShouldExtractLicenceCategories(nativeHandle) ? (byte)1 : (byte)0);
        dest.writeByte(nativeShouldDisplayFullDocumentImage(nativeHandle) ? (byte)1 : (byte)0);
        // Mirrors the readInt in the Parcel constructor. The stream holds twelve byte flags and
        // this one int.
        dest.writeInt(nativeGetFullDocumentDPI(nativeHandle));
        dest.writeByte(nativeShouldDisplayFaceImage(nativeHandle) ? (byte)1 : (byte)0);
        dest.writeByte(nativeShouldDisplaySignatureImage(nativeHandle) ? (byte)1 : (byte)0);
        dest.writeByte(nativeShouldDetectGlare(nativeHandle) ? (byte)1 : (byte)0);
    }

    // native methods
    private static native long nativeConstruct();
    /**
     * Declaration order here does not affect the parcel layout. Only the sequence of calls in
     * writeToParcel and the Parcel constructor does.
     */
    private static native void nativeSetExtractSurname(long nativeHandle, boolean shouldExtract);
    private static native boolean nativeShouldExtractSurname(long nativeHandle);
    private static native void nativeSetExtractName(long nativeHandle, boolean shouldExtract);
    private static native boolean nativeShouldExtractName(long nativeHandle);
    private static native void nativeSetExtractDateOfBirth(long nativeHandle, boolean shouldExtract);
    private static native boolean nativeShouldExtractDateOfBirth(long nativeHandle);
    private static native void nativeSetExtractDateOfIssue(long nativeHandle, boolean shouldExtract);
    private static native boolean nativeShouldExtractDateOfIssue(long nativeHandle);
    private static native void nativeSetExtractDateOfExpiry(long nativeHandle, boolean shouldExtract);
    private static native boolean nativeShouldExtractDateOfExpiry(long nativeHandle);
    private static native boolean nativeShouldExtractIssuingAgency(long nativeHandle);
    private static native void nativeSetExtractIssuingAgency(long nativeHandle, boolean shouldExtract);
    private static native boolean nativeShouldExtractReferenceNumber(long nativeHandle);
    private static native void nativeSetExtractReferenceNumber(long nativeHandle, boolean shouldExtract);
    private static native boolean nativeShouldExtractLicenceCategories(long nativeHandle);
    private static native void nativeSetExtractLicenceCategories(long nativeHandle, boolean shouldExtract);
    private static native void nativeSetDisplayFaceImage(long nativeHandle, boolean displayFaceImage);
    private static native boolean nativeShouldDisplayFaceImage(long nativeHandle);
    private static native void nativeSetDisplayFullDocumentImage(long nativeHandle, boolean displayFullDocument);
    private static native boolean nativeShouldDisplayFullDocumentImage(long nativeHandle);
    private static native void nativeSetDisplaySignatureImage(long nativeHandle, boolean displaySignatureImage);
    private static native boolean nativeShouldDisplaySignatureImage(long nativeHandle);
    private static native void nativeSetDetectGlare(long nativeHandle, boolean detectGlare);
    private static native boolean nativeShouldDetectGlare(long nativeHandle);
    private static native void nativeSetFullDocumentDPI(long nativeHandle, int dpi);
    private static native int nativeGetFullDocumentDPI(long nativeHandle);
}
