// Stand-in for the media library's constants (com.duowan.mobile.Constant), which no registry serves.
package com.duowan.mobile;

public class Constant {
    public enum AudioSceneMode {
        kAudioSceneNormalDelayNormalFlowHighQualityBroadCast,
        kAudioSceneNormalDelayNormalFlowSuperHighQualityBroadCast
    }
}
