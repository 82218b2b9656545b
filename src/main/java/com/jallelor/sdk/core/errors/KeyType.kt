package com.jallelor.sdk.core.errors

/** Where a signing key lives: in secure hardware, in software, or nowhere (signing unsupported). */
enum class KeyType { HARDWARE, SOFTWARE, UNSUPPORTED }
