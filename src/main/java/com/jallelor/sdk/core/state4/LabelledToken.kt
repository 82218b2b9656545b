package com.jallelor.sdk.core.state4

/** Token carrying an index, a flag and a label. */
class LabelledToken(
    val index: Int,
    val flag: Boolean,
    val label: String,
) : Token
