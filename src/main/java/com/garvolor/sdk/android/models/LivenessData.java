/*
 * Holds one liveness result as a token, a user ID and an enrolled flag. Each is a plain mutable
 * field that changes only through its setter.
 */
package com.garvolor.sdk.android.models;

/** A model that stores liveness data. */
public class LivenessData {
  private String token = null;
  private String userID = null;
  /**
   * Stays false until setEnrolled(true) is called.
   */
  private boolean enrolled = false;

  public String getToken() {
    return token;
  }

  public String getUserID() {
    return userID;
  }

  public boolean isEnrolled() {
    return enrolled;
  }

  public void setEnrolled(boolean enrolled) {
    this.enrolled = enrolled;
  }

  public void setToken(String token) {
    this.token = token;
  }

  public void setUserID(String userID) {
    this.userID = userID;
  }
}
