// Stand-in for the video SDK's codec probe (com.yy.mediaframework.YYVideoCodec), which no registry
// serves: the names of the device's hardware H.264 and H.265 encoders, "" when there is none.
package com.yy.mediaframework;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

public class YYVideoCodec {
    private static String encoderName(String mime) {
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
            if (!info.isEncoder() || info.getName().startsWith("OMX.google.") || info.getName().startsWith("c2.android.")) {
                continue;
            }
            for (String type : info.getSupportedTypes()) {
                if (mime.equalsIgnoreCase(type)) {
                    return info.getName();
                }
            }
        }
        return "";
    }

    public static String getH264EncodeName() {
        return encoderName("video/avc");
    }

    public static String getH265EncodeName() {
        return encoderName("video/hevc");
    }
}
