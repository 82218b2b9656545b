/*
 * Receives the outcome of requestPushToken once the asynchronous fetch completes.
 */
package com.cyvano.snapscan.plugins.push;

public interface PushServiceTaskListener {
    void didReceivePushTokenResult(PushServiceTokenResult result);
}
