package com.jallelor.sdk.core.provider2;

import android.content.Context;

import com.jallelor.sdk.core.errors.KeyType;

import java.security.PrivateKey;

import kotlin.jvm.functions.Function0;

public interface KeyProvider {
    void initialize(Context context, Function0<Boolean> function0);

    KeyType deriveFromKey(PrivateKey privateKey);
}
