package com.norletix.event;

/**
 * The media engine's events as com.yy.sdk.MediaMsgHandler gets them (by message code).
 */
public class MediaEvent {

    /** A video link's state (code 101). */
    public static class VideoLinkInfo {
        public int state;
        public int appId;
        public int ip;
        public int port;
    }

    /** A video stream arriving (type 1) or stopping (type 3) (code 102). */
    public static class VideoStreamInfo {
        public int streamType;
        public int appId;
        public long userGroupId;
        public long streamId;
        public int reason;
    }

    /** The microphone's state changed (code 203). */
    public static class MicStateInfo {
    }
}
