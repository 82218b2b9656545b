/*
 * Receives the outcome of a data submission: a Response on success, or an ErrorResponse describing
 * the failure.
 */
package com.garvolor.sdk.android.interfaces;

import com.garvolor.sdk.android.Security.ErrorResponse;
import com.garvolor.sdk.android.Security.Response;

/** Callback of {@link com.garvolor.sdk.android.OneIdentity#submitData}. */
public interface IIDSubmitResult {
    void onSuccess(Response response);

    void onError(ErrorResponse errorResponse);
}
