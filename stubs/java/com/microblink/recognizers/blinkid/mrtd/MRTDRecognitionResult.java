package com.microblink.recognizers.blinkid.mrtd;

import com.microblink.recognizers.BaseRecognitionResult;

/** Stand-in for the document-recognition SDK (no registry serves it): the fields read from a machine-readable zone. */
public class MRTDRecognitionResult extends BaseRecognitionResult {
    private final String documentNumber;
    private final String issuer;
    private final String opt1;

    public MRTDRecognitionResult(String documentNumber, String issuer, String opt1) {
        super(documentNumber == null && issuer == null && opt1 == null);
        this.documentNumber = documentNumber;
        this.issuer = issuer;
        this.opt1 = opt1;
    }

    public String getDocumentNumber() {
        return documentNumber;
    }

    public String getIssuer() {
        return issuer;
    }

    /** The zone's first optional field. */
    public String getOpt1() {
        return opt1;
    }
}
