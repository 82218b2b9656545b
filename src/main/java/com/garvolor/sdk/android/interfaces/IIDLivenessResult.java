package com.garvolor.sdk.android.interfaces;

import com.garvolor.sdk.android.Security.Response;

/** This interface is used as a callback for 3rd party developers to handle the status of operations. */
public interface IIDLivenessResult {
  /** The step that requested the result was successfully completed. */
  void onSuccess(Response response);

  /** Due to some unexpected event, the step that requested the result failed. */
  void onError(String reason);

  /** The step that requested the result cancelled by user. */
  void onCancelled();
}
