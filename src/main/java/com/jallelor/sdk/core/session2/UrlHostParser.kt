/*
 * Reduces a URL to its host by removing scheme text, then cutting off the path and port.
 */
package com.jallelor.sdk.core.session2

fun extractHost(baseUrl: String): String {
    return baseUrl
        .replace("https://", "")
        .replace("http://", "")
        .replace("wss://", "")
        .replace("ws://", "")
        .split("/")[0]
        .substringBefore(':')
}
