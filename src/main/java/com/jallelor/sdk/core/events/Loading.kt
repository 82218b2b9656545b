package com.jallelor.sdk.core.events

/** An encoded frame of the capture. */
interface Loading
