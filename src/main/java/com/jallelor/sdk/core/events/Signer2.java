/*
 * Extends Signer as a component and adds a getter that returns a KeyType for the key's store.
 */
package com.jallelor.sdk.core.events;

import com.jallelor.sdk.core.errors.KeyType;

public interface Signer2 extends Signer, com.jallelor.sdk.core.util.Component {
    KeyType getStore();
}
