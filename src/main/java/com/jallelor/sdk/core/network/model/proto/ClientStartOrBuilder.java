package com.jallelor.sdk.core.network.model.proto;

import com.google.protobuf.MessageLiteOrBuilder;

/** What the ClientStart message and its builder have in common. */
public interface ClientStartOrBuilder extends MessageLiteOrBuilder {
}
