package com.norletix.video;

import android.content.Context;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

import com.duowan.mobile.utils.MediaLog;
import com.yy.MediaVideoSdk;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Which hardware H.264 codecs the device offers. load() looks them up once and tells the listener
 * (the media SDK) whether encoding and decoding default to hardware. Software codecs (OMX.google,
 * c2.android) do not count.
 */
public class HwCodecConfig {

    public enum Support {
        UNKNOWN,
        SUPPORTED,
        UNSUPPORTED
    }

    private static MediaVideoSdk listener;
    private static Context context;
    private static volatile Support support = Support.UNKNOWN;
    private static volatile boolean hardwareEncode;
    private static volatile boolean hardwareDecode;
    private static final Map<String, Long> runTimeStamps = new HashMap<String, Long>();

    public static void setListener(MediaVideoSdk sdk) {
        listener = sdk;
    }

    public void load(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        boolean encode = false;
        boolean decode = false;
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
            String name = info.getName();
            if (name.startsWith("OMX.google.") || name.startsWith("c2.android.")) {
                continue;
            }
            for (String type : info.getSupportedTypes()) {
                if ("video/avc".equalsIgnoreCase(type)) {
                    if (info.isEncoder()) {
                        encode = true;
                    } else {
                        decode = true;
                    }
                }
            }
        }
        hardwareEncode = encode;
        hardwareDecode = decode;
        support = encode || decode ? Support.SUPPORTED : Support.UNSUPPORTED;
        MediaLog.info(this, "[codec] hardware encode %b decode %b", encode, decode);
        if (listener != null) {
            listener.setFlags(encode, !encode, decode, !decode);
        }
    }

    public static boolean isHardwareEncodeEnabled() {
        return hardwareEncode;
    }

    public static boolean isHardwareDecodeEnabled() {
        return hardwareDecode;
    }

    public static Support getSupport() {
        return support;
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Records when the named codec last ran, as the video player reports it.
     */
    public static void setRunTimeStamp(String codecName, long runtimeStamp) {
        synchronized (runTimeStamps) {
            runTimeStamps.put(codecName, runtimeStamp);
        }
    }

    public static boolean isRooted() {
        String[] paths = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/app/Superuser.apk"};
        for (String path : paths) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
