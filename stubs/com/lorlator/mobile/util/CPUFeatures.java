// Stand-in for the media SDK's CPU check (com.lorlator.mobile.util.CPUFeatures). The engine's
// native library is this stand-in, so there is none to load; the features its codecs need are
// ARM's SIMD units (NEON / ASIMD), as /proc/cpuinfo lists them.
package com.lorlator.mobile.util;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class CPUFeatures {
    public static void loadLibrary() {
        Logger.i("yy-media", "no native library to load: the media engine is a stand-in");
    }

    public static boolean hasRequiredFeatures() {
        try (BufferedReader in = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            for (String line; (line = in.readLine()) != null; ) {
                if (line.startsWith("Features") && (line.contains(" neon") || line.contains(" asimd"))) {
                    return true;
                }
            }
        } catch (IOException e) {
            Logger.w("yy-media", "no cpu info", e);
        }
        return false;
    }
}
