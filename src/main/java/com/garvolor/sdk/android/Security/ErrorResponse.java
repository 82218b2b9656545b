package com.garvolor.sdk.android.Security;

/** A failed request as the SDK reports it: status code, user message and the server's error code. */
public class ErrorResponse {
    private final int errorCode;
    private final String errorMessage;
    private final String extras;

    public ErrorResponse(int errorCode, String errorMessage, String extras) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.extras = extras;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getExtras() {
        return extras;
    }
}
