/*
 * Declares a factory that builds a Channel from a session token string and JalleLor options.
 */
package com.jallelor.sdk.core.session3;

import com.jallelor.sdk.api.JalleLor;

public interface ChannelFactory {
  Channel createChannel(String sessionToken, JalleLor.Options options);
}
