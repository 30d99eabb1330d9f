// Stand-in for the media SDK's volume settings (com.lorlator.mobile.media.utils.VolumeConfig): how
// many volume steps the call stream has, from init to release.
package com.lorlator.mobile.media.utils;

public class VolumeConfig {
    private static volatile VolumeConfig instance;
    private int volumeLevels;

    public static void init() {
        instance = new VolumeConfig();
    }

    public static void release() {
        instance = null;
    }

    public static VolumeConfig getInstance() {
        return instance;
    }

    public void setVolumeLevels(int levels) {
        volumeLevels = levels;
    }

    public int getVolumeLevels() {
        return volumeLevels;
    }
}
