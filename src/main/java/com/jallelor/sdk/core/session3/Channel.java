/*
 * Declares a byte channel that accepts writes and log messages and reports whether it is open. It
 * reports open, data, close, error and warning events to the Callback given through setListener.
 */
package com.jallelor.sdk.core.session3;

public interface Channel {
  void setListener(Callback callback);
  boolean isOpen();
  void write(byte[] payload);
  void log(String message);

  interface Callback {
    void onOpen();
    void onData(byte[] bytes);
    void onClose();
    void onError(String message);
    void onWarning(String message);
  }
}
