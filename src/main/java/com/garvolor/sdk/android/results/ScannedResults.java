/*
 * Keeps one shared record of the session: the document type, scan data, liveness data and
 * validated ID number. Callers reach it through getInstance and read or replace each part, and the
 * clear methods reset parts to fresh defaults.
 */
package com.garvolor.sdk.android.results;

import com.garvolor.sdk.android.models.LivenessData;
import com.garvolor.sdk.android.models.ScanData;

/** This holds all of the scanned data for validations and session records. */
public class ScannedResults {
  /**
   * Each type carries a fixed integer code from getValue, and NONE (-1) marks that no type is
   * chosen.
   */
  public enum DOCUMENT_TYPE {
    NONE(-1),
    GREENBOOK(0),
    PASSPORT(1),
    SMART_ID(2),
    NON_ZAF_PASSPORT(3),
    REFUGEE_ID(4),
    ASYLUM_PERMIT(5);

    private int value;

    DOCUMENT_TYPE(int n) {
      value = n;
    }

    public int getValue() {
      return value;
    }
  }

  private static ScannedResults ourInstance;

  private DOCUMENT_TYPE documentType = DOCUMENT_TYPE.NONE;

  private ScanData scanData = new ScanData();
  private LivenessData livenessData = new LivenessData();
  private String idNumberValidated = null;

  /** Returns the general static instance. */
  public static ScannedResults getInstance() {
    if (ourInstance == null) {
      // Created on the first call, and every later call returns that same object.
      ourInstance = new ScannedResults();
    }
    return ourInstance;
  }

  /** Clears all of the data stored across scans. */
  public void clearAllData() {
    // Resets all four parts, so the record matches a newly created instance.
    documentType = DOCUMENT_TYPE.NONE;
    clearDocumentScan();
    clearLivenessData();
    idNumberValidated = null;
  }

  /** Clears document scanned data. */
  public void clearDocumentScan() {
    // Replaces the object rather than emptying it, so a ScanData fetched earlier keeps its old
    // values.
    scanData = new ScanData();
  }

  /** Clears liveness data. */
  public void clearLivenessData() {
    livenessData = new LivenessData();
  }

  public DOCUMENT_TYPE getDocumentType() {
    return documentType;
  }

  public String getIdNumberValidated() {
    return idNumberValidated;
  }

  public LivenessData getLivenessData() {
    return livenessData;
  }

  public ScanData getScanData() {
    return scanData;
  }

  public void setDocumentType(DOCUMENT_TYPE documentType) {
    this.documentType = documentType;
  }

  public void setIdNumberValidated(String idNumberValidated) {
    this.idNumberValidated = idNumberValidated;
  }

  public void setLivenessData(LivenessData livenessData) {
    this.livenessData = livenessData;
  }

  public void setScanData(ScanData scanData) {
    this.scanData = scanData;
  }
}
