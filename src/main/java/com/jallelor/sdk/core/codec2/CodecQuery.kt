/*
 * Reads codec details from Android's MediaCodecList. getCodecInfos lists the codecs for the given
 * list kind. getProfileLevels resolves a MIME type from the capture data and returns the color
 * formats the codec supports for it.
 */
package com.jallelor.sdk.core.codec2

import android.media.MediaCodecInfo
import android.media.MediaCodecList
import com.jallelor.sdk.core.codec3.CaptureData
import com.jallelor.sdk.core.parsing.MimeTypeResolver

class CodecQuery : CodecInfoSource {

    override fun getCodecInfos(codecKind: Int): Array<MediaCodecInfo> {
        // codecKind goes straight to the MediaCodecList constructor, which expects REGULAR_CODECS
        // or ALL_CODECS.
        return codecKind.obtainCodecList().codecInfos
    }

    override fun getProfileLevels(mediaCodecInfo: MediaCodecInfo, captureData: CaptureData): IntArray {
        val mimeType = MimeTypeResolver.toMimeType(captureData)
        // getCapabilitiesForType throws IllegalArgumentException when the codec does not support
        // this MIME type.
        return mediaCodecInfo.getCapabilitiesForType(mimeType).colorFormats
    }

    companion object {
        private fun Int.obtainCodecList(): MediaCodecList {
            return MediaCodecList(this)
        }
    }
}
