/*
 * Exposes fields read from the front of a Sweden driving licence. Each getter passes a pair of
 * string keys to the inherited parsed-result lookup, and the date getters cast that generic value
 * to Date. Parcelling adds nothing of its own: both writing and reading delegate to the
 * superclass.
 */
package com.microblink.recognizers.blinkid.sweden.dl;

import android.os.Parcel;
import android.os.Parcelable;

import com.microblink.recognizers.detector.DetectorRecognitionResult;
import com.microblink.results.date.Date;

public class SwedenDLFrontRecognitionResult extends DetectorRecognitionResult {

    public SwedenDLFrontRecognitionResult(final long nativeContext, final boolean isEmpty, final boolean isUncertain) {
        super(nativeContext, isEmpty, isUncertain);
    }

    public String getLicenceNumber() {
        return getParsedResult("SwedenDLLicenceNumber", "LicenceNumber");
    }

    public String getSurname() {
        return getParsedResult("SwedenDLSurname", "Surname");
    }

    public String getName() {
        return getParsedResult("SwedenDLName", "Name");
    }

    /**
     * The cast throws ClassCastException if the stored value is not a Date; a null result passes
     * through as null.
     */
    public Date getDateOfBirth() {
        return (Date) getSpecificParsedResult("SwedenDLDateOfBirth", "DateOfBirth");
    }

    public Date getDateOfIssue() {
        return (Date) getSpecificParsedResult("SwedenDLDateOfIssue", "DateOfIssue");
    }

    public Date getDateOfExpiry() {
        return (Date) getSpecificParsedResult("SwedenDLDateOfExpiry", "DateOfExpiry");
    }

    public String getIssuingAgency() {
        return getParsedResult("SwedenDLIssuingAgency", "IssuingAgency");
    }

    public String getReferenceNumber() {
        return getParsedResult("SwedenDLReferenceNumber", "ReferenceNumber");
    }

    public String getLicenceCategories() {
        return getParsedResult("SwedenDLLicenceCategories", "LicenceCategories");
    }


    @Override
    public int describeContents() {
        // Zero declares that no file descriptors are among the parcelled contents.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // No subclass fields are written, so the parcel layout is exactly the superclass's and the
        // private constructor must read only through super(in).
        super.writeToParcel(dest, flags);
    }

    /**
     * Android uses this creator to rebuild instances from a Parcel through the private
     * constructor.
     */
    public static final Parcelable.Creator<SwedenDLFrontRecognitionResult> CREATOR = new Parcelable.Creator<SwedenDLFrontRecognitionResult>() {
        public SwedenDLFrontRecognitionResult createFromParcel(final Parcel in) {
            return new SwedenDLFrontRecognitionResult(in);
        }

        public SwedenDLFrontRecognitionResult[] newArray(final int size) {
            return new SwedenDLFrontRecognitionResult[size];
        }
    };

    private SwedenDLFrontRecognitionResult(final Parcel in) {
        super(in);
    }

    @Override
    public String getTitle() {
        return "Sweden DL front result";
    }
}
