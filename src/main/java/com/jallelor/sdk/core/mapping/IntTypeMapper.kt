/*
 * Converts OperationType values to and from lowercase strings; formatMode output parses back to
 * the same value with parseMode.
 */
package com.jallelor.sdk.core.mapping

import com.jallelor.sdk.core.operation.OperationType

object IntTypeMapper {

    // Null or unrecognised values fall back to VERIFY.
    fun parseMode(s: String?): OperationType {
        return when (s) {
            "verify" -> OperationType.VERIFY
            "enrol" -> OperationType.ENROL
            "id_match" -> OperationType.ID_MATCH
            else -> return OperationType.VERIFY
        }
    }

    fun formatMode(operationType: OperationType): String {
        // With no else branch, a new OperationType constant stops this compiling until it is given
        // a string.
        return when (operationType) {
            OperationType.VERIFY -> "verify"
            OperationType.ENROL -> "enrol"
            OperationType.ID_MATCH -> "id_match"
        }
    }
}
