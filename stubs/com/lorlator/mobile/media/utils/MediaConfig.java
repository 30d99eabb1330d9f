// Stand-in for the media SDK's settings (com.lorlator.mobile.media.utils.MediaConfig): the volume
// steps VolumeConfig holds (0 before it is set up).
package com.lorlator.mobile.media.utils;

public class MediaConfig {
    private static final MediaConfig instance = new MediaConfig();

    public static MediaConfig getInstance() {
        return instance;
    }

    public int getVolumeLevelCount() {
        VolumeConfig volume = VolumeConfig.getInstance();
        return volume == null ? 0 : volume.getVolumeLevels();
    }
}
