package com.jallelor.sdk.core.state4

/** A response of the session: FrameLabeler labels one, FrameCodec encodes one into bytes. */
interface Response2
