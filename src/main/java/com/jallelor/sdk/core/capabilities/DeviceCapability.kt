package com.jallelor.sdk.core.capabilities

/** The assurance modes that a device can take part in. */
enum class DeviceCapability { GENUINE_PRESENCE, LIVENESS }
