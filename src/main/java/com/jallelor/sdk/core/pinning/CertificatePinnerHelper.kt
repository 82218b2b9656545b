/*
 * Converts a CertificatePin, which holds a hostname and its SHA-256 hashes, into an OkHttp
 * CertificatePinner through createPinner.
 */
package com.jallelor.sdk.core.pinning

import okhttp3.CertificatePinner

object CertificatePinnerHelper {

    data class CertificatePin(val hostname: String, val certs: Set<String>)

    fun createPinner(pin: CertificatePin): CertificatePinner = buildPinner(pin)

    // Pins every SHA-256 certificate hash to the pin's hostname.
    private fun buildPinner(pin: CertificatePin): CertificatePinner {
        val builder = CertificatePinner.Builder()
        /**
         * Each hash is expected without the sha256/ prefix, which is added here; an empty set adds
         * no pins.
         */
        pin.certs.forEach { builder.add(pin.hostname, "sha256/$it") }
        return builder.build()
    }
}
