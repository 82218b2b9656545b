/*
 * Exposes handlers keyed by Token subclass, each a function from Token to Unit, and a dispatch
 * method that takes one Token state.
 */
package com.jallelor.sdk.core.codec;

import java.util.HashMap;

import com.jallelor.sdk.core.state4.Token;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.reflect.KClass;

public interface ListenerRegistry {
    HashMap<KClass<? extends Token>, Function1<Token, Unit>> getListeners();

    void dispatch(Token state);
}
