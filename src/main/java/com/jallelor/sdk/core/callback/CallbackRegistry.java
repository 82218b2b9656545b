/*
 * Contract for a store of Client.ClaimState callbacks that can be registered, listed and cleared.
 */
package com.jallelor.sdk.core.callback;

import java.util.List;

public interface CallbackRegistry {

    void register(Client.ClaimState callback);

    List<Client.ClaimState> getCallbacks();

    void clear();

}
