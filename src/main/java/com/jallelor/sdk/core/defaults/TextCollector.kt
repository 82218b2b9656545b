/*
 * Declares an internal class with one private suspending function over lines.
 */
package com.jallelor.sdk.core.defaults

internal class TextCollector {

    private suspend fun loop(lines: Array<String>) {
    }

}
