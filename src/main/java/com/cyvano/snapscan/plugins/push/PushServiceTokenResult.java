/*
 * Pair from requestPushToken: on failure the error message with a null token, on success a null
 * error and the token.
 */
package com.cyvano.snapscan.plugins.push;

public class PushServiceTokenResult {
    private final String error;
    private final String pushToken;

    PushServiceTokenResult(String error, String pushToken) {
        this.error = error;
        this.pushToken = pushToken;
    }

    public String getError() {
        return error;
    }

    public String getPushToken() {
        return pushToken;
    }
}
