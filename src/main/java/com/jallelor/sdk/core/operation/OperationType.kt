package com.jallelor.sdk.core.operation

/** What a capture is for: verifying a person, enrolling one, or matching a face to an identity document. */
enum class OperationType { VERIFY, ENROL, ID_MATCH }
