package com.jallelor.sdk.core.session2

import com.jallelor.sdk.api.JalleLor.Options
import com.jallelor.sdk.core.network.WebSocketConnection
import com.jallelor.sdk.core.pinning.CertificatePinnerHelper
import okhttp3.OkHttpClient
import okhttp3.Request
import java.util.concurrent.TimeUnit

internal object HttpClientFactory {

    /**
     * Builds a Request for the given URL, adding the native-face User-Agent header.
     */
    private fun buildRequest(url: String): Request =
        Request.Builder()
            .url(url)
            .addHeader("User-Agent", "native-face")
            .build()

    /**
     * Creates a WebSocketConnection whose OkHttpClient uses the connect timeout from [options]
     * and, when pins are configured, certificate pinning for the host extracted from [baseUrl].
     */
    fun createWrapper(
        baseUrl: String,
        options: Options,
    ): WebSocketConnection {
        // The timeout is applied after the builder is chosen, so pinned and unpinned clients both
        // get it. The option is read as seconds.
        val client = createClientBuilder(baseUrl, options)
            .connectTimeout(options.timeoutSecs.toLong(), TimeUnit.SECONDS)
            .build()

        val request = buildRequest(baseUrl)
        return WebSocketConnection(client = client, request = request)
    }

    private fun createClientBuilder(baseUrl: String, options: Options): OkHttpClient.Builder {
        // The pinned certificates' hashes are pooled and deduplicated, and all are bound to the
        // host of baseUrl.
        val pins = options.certificates
            .map { it.hash }
            .toSet()
        // When no pins are configured, the client is built with no certificate pinner.
        return if (pins.isEmpty()) {
            OkHttpClient.Builder()
        } else {
            createPinnedBuilder(baseUrl, pins)
        }
    }

    /**
     * Builds an OkHttpClient.Builder with a CertificatePinner for the host extracted from [baseUrl].
     */
    private fun createPinnedBuilder(baseUrl: String, pins: Set<String>): OkHttpClient.Builder {
        val host = extractHost(baseUrl)
        return OkHttpClient.Builder()
            .certificatePinner(
                CertificatePinnerHelper.createPinner(CertificatePinnerHelper.CertificatePin(host, pins))
            )
    }
}
