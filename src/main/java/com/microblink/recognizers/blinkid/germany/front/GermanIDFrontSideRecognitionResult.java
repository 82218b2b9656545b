package com.microblink.recognizers.blinkid.germany.front;

import android.os.Parcel;
import android.os.Parcelable;

import com.microblink.recognizers.detector.DetectorRecognitionResult;
import com.microblink.results.date.Date;

/** Result of scanning the front side of a German ID.
 *  Contains all data that was scanned from German ID front side.
 *  See {@link DetectorRecognitionResult} for API that provides information about detected document in image.
 */
public class GermanIDFrontSideRecognitionResult extends DetectorRecognitionResult {
    /**
     * deserialization adapter
     */
    public static final Parcelable.Creator<GermanIDFrontSideRecognitionResult> CREATOR = new Parcelable.Creator<GermanIDFrontSideRecognitionResult>() {
        @Override
        public GermanIDFrontSideRecognitionResult createFromParcel(Parcel in) {
            return new GermanIDFrontSideRecognitionResult(in);
        }

        @Override
        public GermanIDFrontSideRecognitionResult[] newArray(int size) {
            return new GermanIDFrontSideRecognitionResult[size];
        }
    };

    /**
     * All three arguments go unchanged to the superclass; this class adds no state of its own, so
     * the getters below read only what the superclass holds.
     */
    public GermanIDFrontSideRecognitionResult(long nativeContext, boolean nativeContextDisposable, boolean didRecognitionSucceed) {
        super(nativeContext, nativeContextDisposable, didRecognitionSucceed);
    }

    /**
     * @return first name scanned
     */
    public String getFirstName() {
        // No value is cached here: every call looks the field up again through the superclass
        // using these two key strings.
        return getParsedResult("DeIDFirstName", "FirstName");
    }

    /**
     * @return last name scanned
     */
    public String getLastName() {
        return getParsedResult("DeIDLastName", "LastName");
    }

    /**
     * @return identity card number scanned
     */
    public String getIdentityCardNumber() {
        return getParsedResult("DeIDDocumentNumber", "DocumentNumber");
    }

    /**
     * @return nationality scanned
     */
    public String getNationality() {
        return getParsedResult("DeIDNationality", "Nationality");
    }

    /**
     * @return date of birth scanned
     */
    public Date getDateOfBirth() {
        // The cast assumes the value stored under these keys is a Date. Any other type throws
        // ClassCastException, and a null lookup result is returned as null.
        return (Date) getSpecificParsedResult("DeIDDateOfBirth", "DateOfBirth");
    }

    /**
     * @return date of expiry scanned
     */
    public Date getDateOfExpiry() {
        return (Date) getSpecificParsedResult("DeIDDateOfExpiry", "DateOfExpiry");
    }

    /**
     * @return place of birth scanned
     */
    public String getPlaceOfBirth() {
        return getParsedResult("DeIDPlaceOfBirth", "PlaceOfBirth");
    }

    /**
     * @return CAN number scanned
     */
    public String getCanNumber() {
        return getParsedResult("DeIDCanNumber", "CanNumber");
    }

    @Override
    public String getTitle() {
        return "German ID Front Side";
    }

    // trivial parcel implementation

    @Override
    public int describeContents() {
        // 0 means no file descriptors are written into the parcel.
        return 0;
    }

    /**
     * Only superclass data is written. A field added here must be written after super and read in
     * the same order in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    private GermanIDFrontSideRecognitionResult(Parcel source) {
        super(source);
    }
}
