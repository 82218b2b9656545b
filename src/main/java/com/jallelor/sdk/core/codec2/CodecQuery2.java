/*
 * Lists MediaCodecInfo entries for an int selector, and reports int profile levels for a codec
 * given capture data.
 */
package com.jallelor.sdk.core.codec2;

import android.media.MediaCodecInfo;

import com.jallelor.sdk.core.codec3.CaptureData;

public interface CodecQuery2 {
    MediaCodecInfo[] getCodecInfos2(int mediaCodecList);

    int[] getProfileLevels(MediaCodecInfo mediaCodecInfo, CaptureData testData);
}
