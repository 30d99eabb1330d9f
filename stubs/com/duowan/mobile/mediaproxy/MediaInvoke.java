// Stand-in for the media engine's call and data types (com.duowan.mobile.mediaproxy.MediaInvoke),
// which no registry serves: channel metadata, subscribed streams and groups, and the invoke
// requests ChannelSession.handleInvoke answers.
package com.duowan.mobile.mediaproxy;

import java.util.HashMap;
import java.util.Map;

public class MediaInvoke {

    public static class ChannelMetaData {
        public Map<Byte, Integer> channelMetaData = new HashMap<>();

        @Override
        public String toString() {
            return "ChannelMetaData{" + channelMetaData + "}";
        }
    }

    /**
     * One stream to play: its name, whether it carries video (else audio), and its settings.
     */
    public static class LiveStreamInfo {
        public final String streamName;
        public final boolean video;
        public final Map<Integer, Integer> properties;

        public LiveStreamInfo(String streamName, boolean video, Map<Integer, Integer> properties) {
            this.streamName = streamName;
            this.video = video;
            this.properties = properties;
        }

        @Override
        public String toString() {
            return "LiveStreamInfo{" + streamName + (video ? ", video" : ", audio") + ", " + properties + "}";
        }
    }

    /**
     * One group to listen to, with its settings.
     */
    public static class LiveGroupInfo {
        public final String groupName;
        public final Map<Integer, Integer> properties;

        public LiveGroupInfo(String groupName, Map<Integer, Integer> properties) {
            this.groupName = groupName;
            this.properties = properties;
        }

        @Override
        public String toString() {
            return "LiveGroupInfo{" + groupName + ", " + properties + "}";
        }
    }

    /**
     * A request for ChannelSession.handleInvoke.
     */
    public static class Invoke {
        public final int id;

        Invoke(int id) {
            this.id = id;
        }
    }

    static final int VOD_GET_PLAY_COUNT = 1;

    /**
     * Asks how many on-demand players are playing.
     */
    public static Invoke vodGetPlayCount() {
        return new Invoke(VOD_GET_PLAY_COUNT);
    }
}
