// Stand-in for the media SDK's device info (com.lorlator.mobile.media.utils.MediaDeviceInfo): the
// CPU's highest clock, in kHz, as the kernel reports it.
package com.lorlator.mobile.media.utils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class MediaDeviceInfo {
    private static final String MAX_FREQ = "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq";

    public static boolean hasMaxCpuFreq() {
        return getMaxCpuFreq() > 0;
    }

    public static int getMaxCpuFreq() {
        try (BufferedReader in = new BufferedReader(new FileReader(MAX_FREQ))) {
            return Integer.parseInt(in.readLine().trim());
        } catch (IOException | RuntimeException e) {
            return 0;
        }
    }
}
