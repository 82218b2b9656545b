package com.garvolor.sdk.android.exceptions;

/** This class extends {@link Exception} and notifies that the currently installed version of the SDK is not valid. */
public class ExceptionUnsupportedSDK extends Exception {
  /**
   * The message is passed unchanged to Exception as its detail message.
   */
  public ExceptionUnsupportedSDK(String s) {
    super(s);
  }
}
