/*
 * Picks encoder codecs for a capture's media type and derives a colour-format score from the top
 * pick. On construction, queryCodecs lists regular codecs through the CodecQuery2, keeps encoders
 * whose supported types include the resolved MIME type, and sorts omx-prefixed names first.
 * firstCodec, secondCodec and score are then read from that list in declaration order.
 */
package com.jallelor.sdk.core.codec3

import android.media.MediaCodecInfo
import android.media.MediaCodecList
import com.jallelor.sdk.core.codec2.CodecQuery
import com.jallelor.sdk.core.codec2.CodecQuery2
import com.jallelor.sdk.core.parsing.MimeTypeResolver
import com.jallelor.sdk.core.provider.ComponentProvider
import java.util.Locale
import kotlin.math.min

class CodecSelector private constructor(
    mediaType: ComponentProvider,
    codecQuery: CodecQuery2 = CodecQuery()
) {
    var mediaType: ComponentProvider = mediaType
        private set
    /**
     * Must hold at least one entry, because firstCodec below reads index 0 and throws on an empty
     * list.
     */
    private val codecs: List<MediaCodecInfo> = queryCodecs(mediaType.captureData, codecQuery)
    val firstCodec: MediaCodecInfo = codecs[0]

    // Second candidate when there is one, otherwise the first again
    val secondCodec: MediaCodecInfo = codecs[min(1.0, (codecs.size - 1).toDouble()).toInt()]
    /**
     * Feeds the IntArray that getProfileLevels returns for firstCodec to readIndex, so score is
     * the first accepted format in it, or -1 when none of them appears.
     */
    val score: Int = readIndex(codecQuery.getProfileLevels(firstCodec, this.mediaType.captureData))

    companion object {
        fun readIndex(colorFormats: IntArray): Int = findColorFormat(colorFormats)

        fun queryCodecs(mediaType: CaptureData, codecQuery: CodecQuery2): List<MediaCodecInfo> =
            codecsFor(mediaType, codecQuery)

        // Codecs whose name starts with "omx" are ordered first
        private fun compareCodecs(codecInfo: MediaCodecInfo, another: MediaCodecInfo): Int {
            val firstIsOmx = codecInfo.name.lowercase(Locale.getDefault()).startsWith("omx")
            val secondIsOmx = another.name.lowercase(Locale.getDefault()).startsWith("omx")
            if (firstIsOmx && !secondIsOmx) {
                return -1
            }
            if (secondIsOmx && !firstIsOmx) {
                return 1
            }
            return 0
        }

        // First of YUV420 planar (19), semi-planar (21) or packed semi-planar (0x7F000100), else -1
        private fun findColorFormat(colorFormats: IntArray): Int {
            val format = colorFormats.firstOrNull { it == 19 || it == 21 || it == 2130706688 }
            return format ?: -1
        }

        private fun accepts(codecInfo: MediaCodecInfo, mediaType: CaptureData): Boolean {
            // only encoders are of interest
            if (!codecInfo.isEncoder) {
                return false
            }
            return codecInfo.supportedTypes.contains(MimeTypeResolver.mimeTypeOf(mediaType))
        }

        private fun codecsFor(mediaType: CaptureData, codecQuery: CodecQuery2): List<MediaCodecInfo> {
            val list = codecQuery.getCodecInfos(MediaCodecList.REGULAR_CODECS)
                .filter { accepts(it, mediaType) }
                .toMutableList()
            // sortWith is stable, so codecs the comparator treats as equal keep the query order;
            // for example, [c2.a, omx.b, c2.c] becomes [omx.b, c2.a, c2.c].
            list.sortWith { codecInfo, another -> compareCodecs(codecInfo, another) }
            return list
        }
    }
}
