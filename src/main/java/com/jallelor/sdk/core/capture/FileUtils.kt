package com.jallelor.sdk.core.capture

import java.io.File

object FileUtils {

    private fun checkFileAndName(file: File, name: String) {
        // Path is read but not used
        file.absolutePath
    }

    @JvmStatic
    fun writeToFile(file: File, name: String) {
        checkFileAndName(file = file, name = name)
    }

    @JvmStatic
    fun sendPayload(bytes: ByteArray) {
        val size = bytes.size
        // Message is built but not used
        "Sending... size = $size"
    }
}
