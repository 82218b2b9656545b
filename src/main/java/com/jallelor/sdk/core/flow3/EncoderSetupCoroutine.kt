/*
 * Stores the given encoder type, prefixed with "Encoder: ", in the settings' ENCODER slot, then
 * calls save.
 */
package com.jallelor.sdk.core.flow3

internal class EncoderSetupCoroutine(private val encoder: DebugSettings) {
    suspend operator fun invoke(encoderType: String) {
        encoder.values[ConfigKey.ENCODER.ordinal] = "Encoder: $encoderType"
        encoder.save("encoderType")
    }
}
