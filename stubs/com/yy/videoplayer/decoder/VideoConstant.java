// Stand-in for the video player's constants (com.yy.videoplayer.decoder.VideoConstant), which no
// registry serves.
package com.yy.videoplayer.decoder;

public class VideoConstant {
    public enum ScaleMode {
        FillParent,
        AspectFit,
        ClipToBounds
    }
}
