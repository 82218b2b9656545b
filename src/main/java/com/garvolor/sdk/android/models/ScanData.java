/*
 * Collects the results of one document scan: document, passport and country fields, a front and a
 * back Image, and a scanned flag. A helper merges the two images' quality labels into one string.
 */
package com.garvolor.sdk.android.models;

/** A model that stores all of the data results for a scan. */
public class ScanData {
  /**
   * Starts as null, unlike the country code and passport number, which start empty.
   */
  private String documentNumber = null;
  private String countryCode = "";
  private String passportNumber = "";
  /**
   * Both images are created up front and have no setters, so their getters never return null.
   */
  private Image frontImage = new Image();
  private Image backImage = new Image();
  private boolean scanned = false;

  public Image getBackImage() {
    return backImage;
  }

  public String getCountryCode() {
    return countryCode;
  }

  public String getDocumentNumber() {
    return documentNumber;
  }

  public Image getFrontImage() {
    return frontImage;
  }

  /**
   * For example, qualities "Good" and "Poor" give "Front: Good, Back: Poor", a front of "Good"
   * alone gives "Good", and neither gives "".
   */
  public String getImageQualityString() {
    if (getFrontImage().getQuality() != null && getBackImage().getQuality() != null) {
      return "Front: " + getFrontImage().getQuality() + ", Back: " + getBackImage().getQuality();
    } else if (getFrontImage().getQuality() != null) {
      return getFrontImage().getQuality();
    } else if (getBackImage().getQuality() != null) {
      return getBackImage().getQuality();
    }
    return "";
  }

  public String getPassportNumber() {
    return passportNumber;
  }

  public boolean isScanned() {
    return scanned;
  }

  public void setCountryCode(String countryCode) {
    this.countryCode = countryCode;
  }

  public void setDocumentNumber(String documentNumber) {
    this.documentNumber = documentNumber;
  }

  public void setPassportNumber(String passportNumber) {
    this.passportNumber = passportNumber;
  }

  public void setScanned(boolean scanned) {
    this.scanned = scanned;
  }
}
