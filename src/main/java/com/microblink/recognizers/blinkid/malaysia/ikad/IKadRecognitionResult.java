/*
 * Exposes the fields read from a Malaysian iKad as typed getters over the parsed results held by
 * DetectorRecognitionResult. Several getters look a value up under a primary key and, when that
 * lookup yields null, retry under alternative keys with an IMM suffix, returning the first
 * non-null value found. Parcel handling is left entirely to the superclass.
 */
package com.microblink.recognizers.blinkid.malaysia.ikad;

import android.os.Parcel;
import android.os.Parcelable;

import com.microblink.recognizers.detector.DetectorRecognitionResult;
import com.microblink.results.date.Date;

public class IKadRecognitionResult extends DetectorRecognitionResult {
   public static final Parcelable.Creator<IKadRecognitionResult> CREATOR = new Parcelable.Creator<IKadRecognitionResult>() {
      public final IKadRecognitionResult createFromParcel(Parcel in) {
         return new IKadRecognitionResult(in, (byte) 0);
      }

      public final IKadRecognitionResult[] newArray(int size) {
         return new IKadRecognitionResult[size];
      }
   };

   /**
    * Wraps an existing native result; the rotation and ownership flags are passed unchanged to the
    * superclass constructor.
    */
   public IKadRecognitionResult(long nativeContext, boolean isImageRotated, boolean transferOwnership) {
      super(nativeContext, isImageRotated, transferOwnership);
   }

   public int describeContents() {
      return 0;
   }

   public String getTitle() {
      return "Malaysian iKad";
   }

   public String getFullName() {
      String name = this.getParsedResult("iKadName", "Name");
      if (name == null) {
         name = this.getParsedResult("iKadNameIMM_55", "Name");
      }

      return name;
   }

   public String getPassportNumber() {
      String passportN = this.getParsedResult("iKadPassportNumber", "PassportNumber");
      if (passportN == null) {
         passportN = this.getParsedResult("iKadPassportNumberIMM_55", "PassportNumber");
      }

      return passportN;
   }

   public String getNationality() {
      String nationality = this.getParsedResult("iKadNationality", "Nationality");
      if (nationality == null) {
         nationality = this.getParsedResult("iKadNationalityIMM_55", "Nationality");
      }

      return nationality;
   }

   /**
    * Tries three keys in a fixed order, IMM_9, then IMM_13, then IMM_55. For example, if only the
    * IMM_13 entry exists, the first lookup gives null, the second supplies the date, and the
    * IMM_55 lookup is skipped.
    */
   public Date getDateOfBirth() {
      Date date = (Date)this.getSpecificParsedResult("iKadDateOfBirthIMM_9", "DateOfBirth");
      if (date == null) {
         date = (Date)this.getSpecificParsedResult("iKadDateOfBirthIMM_13", "DateOfBirth");
      }

      if (date == null) {
         date = (Date)this.getSpecificParsedResult("iKadDateOfBirthIMM_55", "DateOfBirth");
      }

      return date;
   }

   public String getSex() {
      String sex = this.getParsedResult("iKadSex", "Sex");
      if (sex == null) {
         sex = this.getParsedResult("iKadSexIMM_55", "Sex");
      }

      return sex;
   }

   /**
    * The getters from here on have no fallback key: each reads a single entry.
    */
   public String getSector() {
      return this.getParsedResult("iKadSector", "Sector");
   }

   public String getEmployer() {
      return this.getParsedResult("iKadEmployer", "Employer");
   }

   public String getAddress() {
      return this.getParsedResult("iKadAddress", "Address");
   }

   public String getFacultyAddress() {
      return this.getParsedResult("iKadFacultyAddress", "FacultyAddress");
   }

   public Date getExpiryDate() {
      return (Date)this.getSpecificParsedResult("iKadExpiryDate", "ExpiryDate");
   }

   /**
    * Adds nothing beyond the superclass, and the Parcel constructor below likewise restores
    * everything through super(in).
    */
   public void writeToParcel(Parcel dest, int flags) {
      super.writeToParcel(dest, flags);
   }

   private IKadRecognitionResult(Parcel in) {
      super(in);
   }

   /**
    * Package-private overload that CREATOR calls; the byte argument is ignored.
    */
   IKadRecognitionResult(Parcel in, byte unused) {
      this(in);
   }
}
