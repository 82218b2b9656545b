/*
 * Holds the options of an iKad recognizer in a native settings object referenced by nativeHandle.
 * The options are which fields to extract, the face and full-document image flags, glare detection
 * and the full-document DPI. Each public accessor forwards to a static native method with that
 * handle, so no option is cached on the Java side. Parcelling copies each option out of the native
 * object in a fixed order, and the Parcel constructor replays the same sequence onto a newly
 * constructed native object.
 */
package com.microblink.recognizers.blinkid.malaysia.ikad;

import android.os.Parcel;
import android.os.Parcelable;

import com.microblink.recognizers.settings.RecognizerSettings;
import com.microblink.secured.IIIlIIlIll;
import com.microblink.secured.IIllIllIII;

public class IKadRecognizerSettings extends RecognizerSettings implements IIIlIIlIll {
   /**
    * Image name keys come from IllIIIIllI and IllIIIllII applied to the literal "MalaysianiKad",
    * evaluated once when the class loads.
    */
   public static final String FULL_DOCUMENT_IMAGE = IllIIIIllI("MalaysianiKad");
   public static final String FACE_IMAGE_NAME = IllIIIllII("MalaysianiKad");
   /**
    * Deserialises through the package-private constructor, which forwards to the private one that
    * reads the values in writeToParcel's order.
    */
   public static final Parcelable.Creator<IKadRecognizerSettings> CREATOR = new Parcelable.Creator<IKadRecognizerSettings>() {
      public final IKadRecognizerSettings createFromParcel(Parcel from) {
         return new IKadRecognizerSettings(from, (byte) 0);
      }

      public final IKadRecognizerSettings[] newArray(int size) {
         return new IKadRecognizerSettings[size];
      }
   };

   /**
    * Creates the native settings object and returns the handle that every native method below
    * expects as its first argument.
    */
   private static native long nativeConstruct();

   private static native void nativeSetExtractSector(long nativeContext, boolean value);

   private static native boolean nativeShouldExtractSector(long nativeContext);

   private static native void nativeSetExtractEmployer(long nativeContext, boolean value);

   private static native boolean nativeShouldExtractEmployer(long nativeContext);

   private static native void nativeSetExtractAddress(long nativeContext, boolean value);

   private static native boolean nativeShouldExtractAddress(long nativeContext);

   private static native void nativeSetExtractFacultyAddress(long nativeContext, boolean value);

   private static native boolean nativeShouldExtractFacultyAddress(long nativeContext);

   private static native void nativeSetExtractSex(long nativeContext, boolean value);

   private static native boolean nativeShouldExtractSex(long nativeContext);

   private static native void nativeSetExtractNationality(long nativeContext, boolean value);

   private static native boolean nativeShouldExtractNationality(long nativeContext);

   private static native void nativeSetExtractExpiryDate(long nativeContext, boolean value);

   private static native boolean nativeShouldExtractExpiryDate(long nativeContext);

   private static native void nativeSetExtractPassportNumber(long nativeContext, boolean value);

   private static native boolean nativeShouldExtractPassportNumber(long nativeContext);

   private static native void nativeSetShowFaceImage(long nativeContext, boolean value);

   private static native boolean nativeShouldShowFaceImage(long nativeContext);

   private static native void nativeSetShowFullDocumentImage(long nativeContext, boolean value);

   private static native boolean nativeShouldShowFullDocumentImage(long nativeContext);

   private static native boolean nativeShouldDetectGlare(long nativeContext);

   private static native void nativeSetDetectGlare(long nativeContext, boolean value);

   private static native int nativeGetFullDocumentDPI(long nativeContext);

   private static native void nativeSetFullDocumentDPI(long nativeContext, int dpi);

   /**
    * Allocates the backing native object; the option values start at whatever nativeConstruct sets
    * up.
    */
   public IKadRecognizerSettings() {
      super();
      this.nativeHandle = nativeConstruct();
   }

   /**
    * Each setter and getter pair from here reads or writes one option directly on the native
    * object, so a value set here is what writeToParcel later copies.
    */
   public void setExtractSector(boolean extractSector) {
      nativeSetExtractSector(this.nativeHandle, extractSector);
   }

   public boolean shouldExtractSector() {
      return nativeShouldExtractSector(this.nativeHandle);
   }

   public void setExtractEmployer(boolean extractEmployer) {
      nativeSetExtractEmployer(this.nativeHandle, extractEmployer);
   }

   public boolean shouldExtractEmployer() {
      return nativeShouldExtractEmployer(this.nativeHandle);
   }

   public void setExtractAddress(boolean extractAddress) {
      nativeSetExtractAddress(this.nativeHandle, extractAddress);
   }

   public boolean shouldExtractAddress() {
      return nativeShouldExtractAddress(this.nativeHandle);
   }

   public void setExtractFacultyAddress(boolean extractFacultyAddress) {
      nativeSetExtractFacultyAddress(this.nativeHandle, extractFacultyAddress);
   }

   public boolean shouldExtractFacultyAddress() {
      return nativeShouldExtractFacultyAddress(this.nativeHandle);
   }

   public void setExtractSex(boolean extractSex) {
      nativeSetExtractSex(this.nativeHandle, extractSex);
   }

   public boolean shouldExtractSex() {
      return nativeShouldExtractSex(this.nativeHandle);
   }

   public void setExtractNationality(boolean extractNationality) {
      nativeSetExtractNationality(this.nativeHandle, extractNationality);
   }

   public boolean shouldExtractNationality() {
      return nativeShouldExtractNationality(this.nativeHandle);
   }

   public void setExtractExpiryDate(boolean extractExpiryDate) {
      nativeSetExtractExpiryDate(this.nativeHandle, extractExpiryDate);
   }

   public boolean shouldExtractExpiryDate() {
      return nativeShouldExtractExpiryDate(this.nativeHandle);
   }

   public void setExtractPassportNumber(boolean extractPassportNumber) {
      nativeSetExtractPassportNumber(this.nativeHandle, extractPassportNumber);
   }

   public boolean shouldExtractPassportNumber() {
      return nativeShouldExtractPassportNumber(this.nativeHandle);
   }

   public void setShowFaceImage(boolean showFaceImage) {
      nativeSetShowFaceImage(this.nativeHandle, showFaceImage);
   }

   public boolean shouldShowFaceImage() {
      return nativeShouldShowFaceImage(this.nativeHandle);
   }

   public void setShowFullDocumentImage(boolean show) {
      nativeSetShowFullDocumentImage(this.nativeHandle, show);
   }

   public boolean shouldShowFullDocumentImage() {
      return nativeShouldShowFullDocumentImage(this.nativeHandle);
   }

   public void setDetectGlare(boolean detectGlare) {
      nativeSetDetectGlare(this.nativeHandle, detectGlare);
   }

   public boolean shouldDetectGlare() {
      return nativeShouldDetectGlare(this.nativeHandle);
   }

   /**
    * Passes the DPI to IIllIllIII.llIIIlllll before storing it natively, so the native value
    * changes only if that call returns normally.
    */
   public void setFullDocumentImageDPI(int fullDocumentImageDPI) {
      IIllIllIII.llIIIlllll(fullDocumentImageDPI);
      nativeSetFullDocumentDPI(this.nativeHandle, fullDocumentImageDPI);
   }

   public int getFullDocumentImageDPI() {
      return nativeGetFullDocumentDPI(this.nativeHandle);
   }

   /**
    * Writes twelve values: four extraction flags, then the face and full-document image flags,
    * then the DPI as an int in seventh place, then glare and four more extraction flags. Each flag
    * is one byte, 1 or 0. This order differs from the driving licence settings and must match the
    * Parcel constructor exactly; for example, moving writeInt earlier would make the reader take
    * four flag bytes as the DPI.
    */
   public void writeToParcel(Parcel dest, int flags) {
      dest.writeByte((byte)(this.nativeShouldExtractSector(this.nativeHandle) ? 1 : 0));
      dest.writeByte((byte)(this.nativeShouldExtractEmployer(this.nativeHandle) ? 1 : 0));
      dest.writeByte((byte)(this.nativeShouldExtractAddress(this.nativeHandle) ? 1 : 0));
      dest.writeByte((byte)(this.nativeShouldExtractFacultyAddress(this.nativeHandle) ? 1 : 0));
      dest.writeByte((byte)(this.nativeShouldShowFaceImage(this.nativeHandle) ? 1 : 0));
      dest.writeByte((byte)(this.nativeShouldShowFullDocumentImage(this.nativeHandle) ? 1 : 0));
      dest.writeInt(this.nativeGetFullDocumentDPI(this.nativeHandle));
      dest.writeByte((byte)(this.nativeShouldDetectGlare(this.nativeHandle) ? 1 : 0));
      dest.writeByte((byte)(this.nativeShouldExtractSex(this.nativeHandle) ? 1 : 0));
      dest.writeByte((byte)(this.nativeShouldExtractNationality(this.nativeHandle) ? 1 : 0));
      dest.writeByte((byte)(this.nativeShouldExtractExpiryDate(this.nativeHandle) ? 1 : 0));
      dest.writeByte((byte)(this.nativeShouldExtractPassportNumber(this.nativeHandle) ? 1 : 0));
   }

   /**
    * Mirrors writeToParcel step for step onto a new native object, and only a byte equal to 1
    * gives true. The native setters are static, so calling them through this does not choose the
    * object; the handle argument does.
    */
   private IKadRecognizerSettings(Parcel in) {
      super();
      this.nativeHandle = nativeConstruct();
      this.nativeSetExtractSector(this.nativeHandle, in.readByte() == 1);
      this.nativeSetExtractEmployer(this.nativeHandle, in.readByte() == 1);
      this.nativeSetExtractAddress(this.nativeHandle, in.readByte() == 1);
      this.nativeSetExtractFacultyAddress(this.nativeHandle, in.readByte() == 1);
      this.nativeSetShowFaceImage(this.nativeHandle, in.readByte() == 1);
      this.nativeSetShowFullDocumentImage(this.nativeHandle, in.readByte() == 1);
      this.nativeSetFullDocumentDPI(this.nativeHandle, in.readInt());
      this.nativeSetDetectGlare(this.nativeHandle, in.readByte() == 1);
      this.nativeSetExtractSex(this.nativeHandle, in.readByte() == 1);
      this.nativeSetExtractNationality(this.nativeHandle, in.readByte() == 1);
      this.nativeSetExtractExpiryDate(this.nativeHandle, in.readByte() == 1);
      this.nativeSetExtractPassportNumber(this.nativeHandle, in.readByte() == 1);
   }

   /**
    * Package-private overload used by CREATOR; the byte argument carries no value and only selects
    * this signature.
    */
   IKadRecognizerSettings(Parcel in, byte unused) {
      this(in);
   }
}
