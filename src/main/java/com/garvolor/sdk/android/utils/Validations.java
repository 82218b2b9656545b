package com.garvolor.sdk.android.utils;

import android.text.TextUtils;

import com.garvolor.sdk.android.OneIdentity;
import com.garvolor.sdk.android.results.ScannedResults;
import com.garvolor.sdk.android.utils.ErrorReporter.ErrorLevel;

/** A util class with all of the validations. */
public class Validations {

  /** Returns true if a validated, non-empty ID number is stored; otherwise, false. */
  public static boolean checkIdNumber() {
    // A null or empty value both count as not validated.
    if (ScannedResults.getInstance().getIdNumberValidated() == null) {
      return false;
    } else {
      return !ScannedResults.getInstance().getIdNumberValidated().isEmpty();
    }
  }

  /** Returns true if the entered alphanumeric ID is valid; otherwise, false. */
  public static boolean validateID(String idNumber) {
    IIDLog.info("OneIdentity", "ID validation...");
    if (idNumber == null) {
      IIDLog.warn("OneIdentity", "Invalid value: null");
      return false;
    }

    // Invalid non-RSA ID number rules here
    if (idNumber.isEmpty()) {
      IIDLog.warn("OneIdentity", "Invalid value: " + idNumber);
      return false;
    }

    // Valid
    IIDLog.info("OneIdentity", "Valid ID: " + idNumber.toUpperCase());
    // Any non-null, non-empty string reaches this point and is accepted without format rules.
    return true;
  }

  /** Validates the ID number and stores the result in the scanned results and error reporter. */
  public static boolean validateIdNumber(String idNumber, boolean rsaMode) {
    // Clearing first means the stored level reflects only this validation.
    ErrorReporter.getInstance().clear();

    boolean isValid;
    if (rsaMode) {
      isValid = validateRSAID(idNumber);
    } else {
      isValid = validateID(idNumber);
    }

    if (isValid) {
      // This is set only on success, so a failed attempt leaves the previous mode in place.
      OneIdentity.rsaDocument = rsaMode;
      ErrorReporter.getInstance().setLevel(ErrorLevel.SUCCESS);
      // The ID is stored upper-cased, and it is non-null here because both validators reject null.
      ScannedResults.getInstance().setIdNumberValidated(idNumber.toUpperCase());
    } else {
      ErrorReporter.getInstance().report("Invalid Id Number.", null);
      ErrorReporter.getInstance().setLevel(ErrorLevel.FAILURE);
      // Failure drops any previously validated number, so checkIdNumber then returns false.
      ScannedResults.getInstance().setIdNumberValidated(null);
    }

    return isValid;
  }

  /** Returns true if the entered RSA ID number passes the check digit test; otherwise, false. */
  public static boolean validateRSAID(String idNumber) {
    IIDLog.info("OneIdentity", "RSA validation...");
    if (idNumber == null || idNumber.equals("") || idNumber.isEmpty()) {
      IIDLog.warn("OneIdentity", "Invalid RSA: " + idNumber);
      return false;
    }

    String rsaId = String.valueOf(idNumber);
    try {
      int len = rsaId.length();
      int total = 0;
      int oddNumber = 0;

      int[] digits = new int[len];
      char[] num = String.valueOf(rsaId).toCharArray();
      // The check digit is everything from index 12 onward, and shorter or non-digit input throws
      // and is caught below.
      int checkDigit = Integer.valueOf(rsaId.substring(12));

      // This covers all but the last character: even positions are added as they are, and odd
      // positions are doubled, minus 9 when over 9.
      for (int pos = 0; pos < len - 1; pos++) {
        digits[pos] = Integer.valueOf(String.valueOf(num[pos]));

        if (pos % 2 == 0) {
          total += digits[pos];
        } else if (pos % 2 != 0) {
          oddNumber = Integer.valueOf(String.valueOf(num[pos]));

          oddNumber *= 2;

          if (oddNumber > 9) {
            oddNumber -= 9;
          }
          total += oddNumber;
        }
      }

      // For example, a total of 47 gives 9 * 47 = 423, so the expected check digit is 3.
      int resultDigit = (9 * total) % 10;

      if (resultDigit == checkDigit) {
        IIDLog.info("OneIdentity", "Valid RSA: " + idNumber);
        return true;
      }

      IIDLog.warn("OneIdentity", "Invalid RSA: " + idNumber);
      return false;
    } catch (Exception ex) {
      IIDLog.warn("OneIdentity", "Invalid RSA: " + idNumber);
      return false;
    }
  }

  /** Returns true if the alphanumeric ID is only made of digits; otherwise, false. */
  public static boolean verifyIsDigits(String idNumber) {
    // Null returns false before TextUtils is called, but an empty string counts as digits only.
    return idNumber != null && TextUtils.isDigitsOnly(idNumber);
  }

  /** Returns true if the alphanumeric ID length is 13; otherwise, false. */
  public static boolean verifyRSASize(String idNumber) {
    // Length alone is checked here, not the content.
    return idNumber != null && idNumber.length() == 13;
  }
}
