package com.jallelor.sdk.core.util

/** A part of a capture session (a signer, an analyzer, a camera, a reporter). */
interface Component
