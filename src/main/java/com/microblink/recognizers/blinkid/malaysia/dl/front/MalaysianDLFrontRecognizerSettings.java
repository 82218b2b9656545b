/*
 * Holds the options of a recognizer for the front of a Malaysian driving licence in a native
 * settings object whose handle is kept in nativeHandle. Every public getter and setter forwards to
 * a static native method that takes that handle, so no option is cached on the Java side. The
 * constructors always create the native object first, through nativeConstruct, and only then apply
 * values. Parcel support writes each option's current native value in a fixed order, and the
 * Parcel constructor reads them back in that same order into a freshly built native object.
 */
package com.microblink.recognizers.blinkid.malaysia.dl.front;

import android.os.Parcel;
import android.os.Parcelable;

import com.microblink.recognizers.settings.RecognizerSettings;
import com.microblink.secured.IIIlIIlIll;
import com.microblink.secured.IIllIllIII;

public class MalaysianDLFrontRecognizerSettings extends RecognizerSettings implements IIIlIIlIll {
   /**
    * Name of the full document image, computed once at class load by passing the literal
    * "MalaysianDLFront" to IllIIIIllI; the face image name below passes the same literal to
    * IllIIIllII instead.
    */
   public static final String FULL_DOCUMENT_IMAGE = IllIIIIllI("MalaysianDLFront");
   public static final String FACE_IMAGE_NAME = IllIIIllII("MalaysianDLFront");
   /**
    * Rebuilds settings from a Parcel through the package-private constructor, which forwards to
    * the private one that reads the values in writeToParcel's order.
    */
   public static final Parcelable.Creator<MalaysianDLFrontRecognizerSettings> CREATOR = new Parcelable.Creator<MalaysianDLFrontRecognizerSettings>() {
      public final MalaysianDLFrontRecognizerSettings createFromParcel(Parcel from) {
         return new MalaysianDLFrontRecognizerSettings(from, (byte) 0);
      }

      public final MalaysianDLFrontRecognizerSettings[] newArray(int size) {
         return new MalaysianDLFrontRecognizerSettings[size];
      }
   };

   /**
    * Allocates the native settings object and returns its handle; each native method below takes
    * that handle as its first argument to pick the object it reads or changes.
    */
   private static native long nativeConstruct();

   private static native void nativeSetShowFullDocument(long nativeContext, boolean value);

   private static native boolean nativeIsShowingFullDocument(long nativeContext);

   private static native void nativeSetShowFaceImage(long nativeContext, boolean value);

   private static native boolean nativeIsShowingFaceImage(long nativeContext);

   private static native boolean nativeShouldExtractName(long nativeContext);

   private static native void nativeSetExtractName(long nativeContext, boolean value);

   private static native boolean nativeShouldExtractFullAddress(long nativeContext);

   private static native void nativeSetExtractFullAddress(long nativeContext, boolean value);

   private static native boolean nativeShouldExtractNationality(long nativeContext);

   private static native void nativeSetExtractNationality(long nativeContext, boolean value);

   private static native boolean nativeShouldExtractDLClass(long nativeContext);

   private static native void nativeSetExtractDLClass(long nativeContext, boolean value);

   private static native boolean nativeShouldExtractValidFrom(long nativeContext);

   private static native void nativeSetExtractValidFrom(long nativeContext, boolean value);

   private static native boolean nativeShouldExtractValidUntil(long nativeContext);

   private static native void nativeSetExtractValidUntil(long nativeContext, boolean value);

   private static native boolean nativeShouldDetectGlare(long nativeContext);

   private static native void nativeSetDetectGlare(long nativeContext, boolean value);

   private static native int nativeGetFullDocumentDPI(long nativeContext);

   private static native void nativeSetFullDocumentDPI(long nativeContext, int dpi);

   /**
    * Creates a new native object so that every accessor has a handle to forward to; the starting
    * option values are whatever nativeConstruct sets up.
    */
   public MalaysianDLFrontRecognizerSettings() {
      super();
      this.nativeHandle = nativeConstruct();
   }

   /**
    * Each getter and setter from here reads or writes one option directly on the native object, so
    * a value set here is the one writeToParcel later copies.
    */
   public void setShowFullDocument(boolean isShowFullDocument) {
      nativeSetShowFullDocument(this.nativeHandle, isShowFullDocument);
   }

   public boolean isShowingFullDocument() {
      return nativeIsShowingFullDocument(this.nativeHandle);
   }

   public void setShowFaceImage(boolean isShowFaceImage) {
      nativeSetShowFaceImage(this.nativeHandle, isShowFaceImage);
   }

   public boolean isShowingFaceImage() {
      return nativeIsShowingFaceImage(this.nativeHandle);
   }

   public boolean shouldExtractName() {
      return nativeShouldExtractName(this.nativeHandle);
   }

   public void setExtractName(boolean shouldExtractName) {
      nativeSetExtractName(this.nativeHandle, shouldExtractName);
   }

   public boolean shouldExtractFullAddress() {
      return nativeShouldExtractFullAddress(this.nativeHandle);
   }

   public void setExtractFullAddress(boolean shouldExtractFullAddress) {
      nativeSetExtractFullAddress(this.nativeHandle, shouldExtractFullAddress);
   }

   public boolean shouldExtractNationality() {
      return nativeShouldExtractNationality(this.nativeHandle);
   }

   public void setExtractNationality(boolean shouldExtractNationality) {
      nativeSetExtractNationality(this.nativeHandle, shouldExtractNationality);
   }

   public boolean shouldExtractDLClass() {
      return nativeShouldExtractDLClass(this.nativeHandle);
   }

   public void setExtractDLClass(boolean shouldExtractDLClass) {
      nativeSetExtractDLClass(this.nativeHandle, shouldExtractDLClass);
   }

   public boolean shouldExtractValidFrom() {
      return nativeShouldExtractValidFrom(this.nativeHandle);
   }

   public void setExtractValidFrom(boolean shouldExtractValidFrom) {
      nativeSetExtractValidFrom(this.nativeHandle, shouldExtractValidFrom);
   }

   public boolean shouldExtractValidUntil() {
      return nativeShouldExtractValidUntil(this.nativeHandle);
   }

   public void setExtractValidUntil(boolean shouldExtractValidUntil) {
      nativeSetExtractValidUntil(this.nativeHandle, shouldExtractValidUntil);
   }

   public void setDetectGlare(boolean detectGlare) {
      nativeSetDetectGlare(this.nativeHandle, detectGlare);
   }

   public boolean shouldDetectGlare() {
      return nativeShouldDetectGlare(this.nativeHandle);
   }

   /**
    * The DPI goes to IIllIllIII.llIIIlllll first, so the native value changes only if that call
    * returns normally.
    */
   public void setFullDocumentImageDPI(int fullDocumentImageDPI) {
      IIllIllIII.llIIIlllll(fullDocumentImageDPI);
      nativeSetFullDocumentDPI(this.nativeHandle, fullDocumentImageDPI);
   }

   public int getFullDocumentImageDPI() {
      return nativeGetFullDocumentDPI(this.nativeHandle);
   }

   /**
    * Serialises ten values read straight from the native object: the full-document flag, then the
    * DPI as an int, then eight flags, each as one byte that is 1 for true and 0 for false. The
    * Parcel constructor reads in exactly this order, so adding, removing or reordering a value
    * here must be mirrored there, or every later field is read from the wrong position.
    */
   public void writeToParcel(Parcel dest, int flags) {
      dest.writeByte((byte)(nativeIsShowingFullDocument(this.nativeHandle)?1:0));
      dest.writeInt(nativeGetFullDocumentDPI(this.nativeHandle));
      dest.writeByte((byte)(nativeIsShowingFaceImage(this.nativeHandle)?1:0));
      dest.writeByte((byte)(nativeShouldDetectGlare(this.nativeHandle)?1:0));
      dest.writeByte((byte)(nativeShouldExtractFullAddress(this.nativeHandle)?1:0));
      dest.writeByte((byte)(nativeShouldExtractNationality(this.nativeHandle)?1:0));
      dest.writeByte((byte)(nativeShouldExtractName(this.nativeHandle)?1:0));
      dest.writeByte((byte)(nativeShouldExtractDLClass(this.nativeHandle)?1:0));
      dest.writeByte((byte)(nativeShouldExtractValidFrom(this.nativeHandle)?1:0));
      dest.writeByte((byte)(nativeShouldExtractValidUntil(this.nativeHandle)?1:0));
   }

   /**
    * Builds a fresh native object and replays the parcelled values onto it in writeToParcel's
    * order; a flag is true only when its byte equals 1, so any other byte reads as false.
    */
   private MalaysianDLFrontRecognizerSettings(Parcel in) {
      super();
      this.nativeHandle = nativeConstruct();
      nativeSetShowFullDocument(this.nativeHandle, in.readByte() == 1);
      nativeSetFullDocumentDPI(this.nativeHandle, in.readInt());
      nativeSetShowFaceImage(this.nativeHandle, in.readByte() == 1);
      nativeSetDetectGlare(this.nativeHandle, in.readByte() == 1);
      nativeSetExtractFullAddress(this.nativeHandle, in.readByte() == 1);
      nativeSetExtractNationality(this.nativeHandle, in.readByte() == 1);
      nativeSetExtractName(this.nativeHandle, in.readByte() == 1);
      nativeSetExtractDLClass(this.nativeHandle, in.readByte() == 1);
      nativeSetExtractValidFrom(this.nativeHandle, in.readByte() == 1);
      nativeSetExtractValidUntil(this.nativeHandle, in.readByte() == 1);
   }

   /**
    * Package-private overload used by CREATOR; the byte argument is ignored and only selects this
    * signature before forwarding to the private Parcel constructor.
    */
   MalaysianDLFrontRecognizerSettings(Parcel in, byte unused) {
      this(in);
   }
}
