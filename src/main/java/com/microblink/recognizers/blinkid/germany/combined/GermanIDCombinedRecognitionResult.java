/*
 * Exposes the German ID combined recognizer's outcome as typed getters over the result holder kept
 * by the base class, reading each field under a fixed string key. Text fields come back as
 * strings, dates are unwrapped from DateResult entries, flags fall back to false when absent, and
 * images come back as byte arrays. The image keys are computed once at class load from the
 * settings class constants. Instances come either from a native context or from a Parcel through
 * CREATOR.
 */
package com.microblink.recognizers.blinkid.germany.combined;

import android.os.Parcel;
import android.os.Parcelable;

import com.microblink.recognizers.BaseRecognitionResult;
import com.microblink.recognizers.blinkid.CombinedRecognitionResult;
import com.microblink.results.date.Date;
import com.microblink.results.date.DateResult;

public class GermanIDCombinedRecognitionResult extends BaseRecognitionResult implements CombinedRecognitionResult {

    /**
     * Each key is derived at class initialisation by passing a GermanIDCombinedRecognizerSettings
     * constant through getEncodedImageName, so changing one of those constants changes which
     * holder entry the matching image getter reads.
     */
    private static final String passportFaceImageName =
            getEncodedImageName(GermanIDCombinedRecognizerSettings.FACE_IMAGE_NAME_PASSPORT);
    private static final String passportSignatureImageName =
            getEncodedImageName(GermanIDCombinedRecognizerSettings.SIGNATURE_IMAGE_NAME_PASSPORT);
    private static final String passportFullDocumentImageName =
            getEncodedImageName(GermanIDCombinedRecognizerSettings.FULL_DOCUMENT_IMAGE_PASSPORT);

    private static final String frontFaceImageName =
            getEncodedImageName(GermanIDCombinedRecognizerSettings.FACE_IMAGE_NAME_FRONT);
    private static final String frontSignatureImageName =
            getEncodedImageName(GermanIDCombinedRecognizerSettings.SIGNATURE_IMAGE_NAME_FRONT);
    private static final String frontFullDocumentImageName =
            getEncodedImageName(GermanIDCombinedRecognizerSettings.FULL_DOCUMENT_IMAGE_FRONT);

    private static final String oldFaceImageName =
            getEncodedImageName(GermanIDCombinedRecognizerSettings.FACE_IMAGE_NAME_OLD);
    private static final String oldSignatureImageName =
            getEncodedImageName(GermanIDCombinedRecognizerSettings.SIGNATURE_IMAGE_NAME_OLD);
    private static final String oldFullDocumentImageName =
            getEncodedImageName(GermanIDCombinedRecognizerSettings.FULL_DOCUMENT_IMAGE_OLD);

    private static final String backFullDocumentImageName =
            getEncodedImageName(GermanIDCombinedRecognizerSettings.FULL_DOCUMENT_IMAGE_BACK);

    /**
     * Public constructor
     *
     * @param nativeContext - native context of the result
     */
    public GermanIDCombinedRecognitionResult(long nativeContext, boolean createCopy, boolean dealocate) {
        // createCopy and dealocate go straight to the base class, which decides how the native
        // context is held; this class adds no state of its own beyond the static keys.
        super(nativeContext, createCopy, dealocate);
    }

    @Override
    public String getTitle() {
        return "German ID Combined";
    }

    /**
     * Each string getter reads the holder under its fixed key, and the key must match the name
     * under which the entry is stored for a value to be found.
     */
    public String getFirstName() {
        return getResultHolder().getString("GermanCombinedFirstName");
    }

    public String getLastName() {
        return getResultHolder().getString("GermanCombinedLastName");
    }

    public String getIdentityCardNumber() {
        return getResultHolder().getString("GermanCombinedDocumenNumber");
    }

    public String getSex() {
        return getResultHolder().getString("GermanCombinedSex");
    }

    public String getNationality() {
        return getResultHolder().getString("GermanCombinedNationality");
    }

    public Date getDateOfBirth() {
        // The entry is cast to DateResult and unwrapped; a null entry yields a null Date instead
        // of a NullPointerException, and the same pattern repeats for expiry and issue dates.
        DateResult dateResult = (DateResult) getResultHolder().getObject("GermanCombinedDateOfBirth");
        return dateResult != null ? dateResult.getDate() : null;
    }

    public Date getDocumentDateOfExpiry() {
        DateResult dateResult = (DateResult) getResultHolder().getObject("GermanCombinedDateOfExpiry");
        return dateResult != null ? dateResult.getDate() : null;
    }

    public String getAddress() {
        return getResultHolder().getString("GermanCombinedAddress");
    }

    public String getIssuingAuthority() {
        return getResultHolder().getString("GermanCombinedAuthority");
    }

    public Date getDocumentDateOfIssue() {
        DateResult dateResult = (DateResult) getResultHolder().getObject("GermanCombinedDateOfIssue");
        return dateResult != null ? dateResult.getDate() : null;
    }

    public String getPlaceOfBirth() {
        return getResultHolder().getString("GermanCombinedPlaceOfBirth");
    }

    public String getHeight() {
        return getResultHolder().getString("GermanCombinedHeight");
    }

    public String getEyeColor() {
        return getResultHolder().getString("GermanCombinedEyeColor");
    }

    public boolean isMRZVerified() {
        // Falls back to false when the holder has no entry under this key, so a missing
        // verification flag reads the same as a failed one.
        return getResultHolder().getBoolean("GermanCombinedMrtdVerified", false);
    }

    public String getCanNumber() {
        return getResultHolder().getString("GermanCombinedCanNumber");
    }

    public byte[] getEncodedFrontFaceImage() {
        // The cast expects the holder to store the encoded image as a byte array under the key
        // computed at class load; the other image getters follow the same pattern.
        return (byte[]) getResultHolder().getObject(frontFaceImageName);
    }

    public byte[] getEncodedFrontSignatureImage() {
        return (byte[]) getResultHolder().getObject(frontSignatureImageName);
    }

    public byte[] getEncodedPassportFaceImage() {
        return (byte[]) getResultHolder().getObject(passportFaceImageName);
    }

    public byte[] getEncodedPassportSignatureImage() {
        return (byte[]) getResultHolder().getObject(passportSignatureImageName);
    }

    public byte[] getEncodedOldFaceImage() {
        return (byte[]) getResultHolder().getObject(oldFaceImageName);
    }

    public byte[] getEncodedOldSignatureImage() {
        return (byte[]) getResultHolder().getObject(oldSignatureImageName);
    }

    public byte[] getEncodedFrontFullDocumentImage() {
        return (byte[]) getResultHolder().getObject(frontFullDocumentImageName);
    }

    public byte[] getEncodedBackFullDocumentImage() {
        return (byte[]) getResultHolder().getObject(backFullDocumentImageName);
    }

    public byte[] getEncodedOldFullDocumentImage() {
        return (byte[]) getResultHolder().getObject(oldFullDocumentImageName);
    }

    public byte[] getEncodedPassportFullDocumentImage() {
        return (byte[]) getResultHolder().getObject(passportFullDocumentImageName);
    }

    @Override
    public boolean isDocumentDataMatch() {
        // Implements the CombinedRecognitionResult check; unlike the field keys this one has no
        // GermanCombined prefix, and a missing entry reports the sides as not matching.
        return getResultHolder().getBoolean("documentBothSidesMatch", false);
    }


    /**
     * CREATOR rebuilds results through the private Parcel constructor, which leaves all reading of
     * the parcel to BaseRecognitionResult, so the parcel layout is the base class's.
     */
    public static final Parcelable.Creator<GermanIDCombinedRecognitionResult> CREATOR = new Parcelable.Creator<GermanIDCombinedRecognitionResult>() {
        @Override
        public GermanIDCombinedRecognitionResult createFromParcel(Parcel in) {
            return new GermanIDCombinedRecognitionResult(in);
        }

        @Override
        public GermanIDCombinedRecognitionResult[] newArray(int size) {
            return new GermanIDCombinedRecognitionResult[size];
        }
    };

    private GermanIDCombinedRecognitionResult(Parcel in) {
        super(in);
    }
}
